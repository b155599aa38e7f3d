/*
 * Tests the createProject command-line handler by finding it in the extension registry, as the
 * host's command line does, and calling process with the arguments. The runs cover a normal
 * creation from the sample configuration, wrong usage, a configured multi-task wizard that fails,
 * and a template that offers two systems. Results are read from the created project's folder and
 * its saved state. Altered inputs are made in a temporary copy of the sample, so the shared sample
 * stays unchanged for the other tests.
 */
package eb.tresos.oemas.essentialsdemo.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.application.core.commandline.ICommandLineArgHandler;
import dreisoft.tresos.lib2.util.OperationStatus;

import eb.tresos.oemas.essentialsdemo.Sample;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CreateNewProjectCommandLineArgHandlerTest {

	/** Runs the handler that plugin.xml registers for the command, as the host's command line does. */
	private int createProject(String... args) throws CoreException {
		// Scans every contribution to the handler extension point and uses the first whose command
		// attribute is createProject; the class attribute is instantiated anew on each call.
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("hosttool.standin.commandLineHandlers")) {
			if ("createProject".equals(element.getAttribute("command"))) {
				return ((ICommandLineArgHandler) element.createExecutableExtension("class")).process("createProject",
						List.of(args), new OperationStatus());
			}
		}
		// Reached only when no contribution declares the command.
		throw new AssertionError("createProject is not registered");
	}

	@Test
	public void createsTheProjectFromTheConfiguration() throws Exception {
		// A return value of 0 means success; the config path and the project name are the two
		// arguments after the option.
		assertEquals(0, createProject("-config", new File(Sample.DIR, "config.properties").getPath(), "CliProject"));

		final File dir = Sample.projectDir("CliProject");
		assertTrue(new File(dir, "readme.txt").isFile());
		// Each of these template folders must have been copied into the project folder.
		for (String folder : new String[] { ".prefs", ".settings", ".workflows", "scripts", "source", "splittag",
				"system", "systemmod", "util" }) {
			assertTrue(new File(dir, folder).isDirectory(), folder);
		}
		assertTrue(new File(dir, "config/Can_0.xdm").isFile());
		assertTrue(new File(dir, "config/Dem_0.xdm").isFile());
		final Properties state = Sample.state("CliProject");
		assertEquals("/Demo/Systems/DemoSystem", state.getProperty("systemPath"));
		assertEquals("/Demo/Systems/DemoSystem/DemoEcu", state.getProperty("ecuInstancePath"));
		assertEquals("false", state.getProperty("autoAddMinimumNumberOfListElements"));
		// Creating from the command line records a single wizard run, so the list holds only the
		// multi-task wizard.
		assertEquals("MultiTask_SysRestore", state.getProperty("wizards"));
	}

	@Test
	public void wrongUsagePrintsTheHelpAndReturnsOne() throws CoreException {
		// The handler prints its usage to System.err. The stream is redirected into a buffer and
		// restored in finally, so the other tests keep the real stream.
		final PrintStream err = System.err;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			// The project name is missing here, so the handler reports wrong usage with 1.
			assertEquals(1, createProject("-config", "config.properties"));
		} finally {
			System.setErr(err);
		}
		assertTrue(printed.toString().contains("createProject -config <config.properties> <project_name>"));
	}

	@Test
	public void aFailingMultiTaskWizardIsIgnored(@TempDir Path dir) throws Exception {
		FileUtils.copyDirectory(Sample.DIR, dir.toFile());
		final Path config = dir.resolve("config.properties");
		// Replaces the configured wizard id with an unknown one. The handler still returns 0 and
		// sets up the project, but nothing is recorded under wizards.
		Files.writeString(config, Files.readString(config).replace("=MultiTask_SysRestore", "=NoSuchWizard"));

		assertEquals(0, createProject("-config", config.toString(), "NoMultiTask"));
		final Properties state = Sample.state("NoMultiTask");
		assertEquals("/Demo/Systems/DemoSystem", state.getProperty("systemPath"));
		assertNull(state.getProperty("wizards"));
	}

	@Test
	public void aTemplateWithTwoSystemsFails(@TempDir Path dir) throws Exception {
		FileUtils.copyDirectory(Sample.DIR, dir.toFile());
		final Path system = dir.resolve("template/system");
		// A second system file, copied from Demo.arxml with the system renamed, gives the template
		// two systems. The handler expects exactly one and throws IllegalStateException instead of
		// returning an error code.
		Files.writeString(system.resolve("Other.arxml"),
				Files.readString(system.resolve("Demo.arxml")).replace("DemoSystem", "OtherSystem"));

		final IllegalStateException e = assertThrows(IllegalStateException.class,
				() -> createProject("-config", dir.resolve("config.properties").toString(), "TwoSystems"));
		assertTrue(e.getMessage().startsWith("number of available Systems != 1: ["), e.getMessage());
	}
}
