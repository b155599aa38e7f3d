/*
 * Checks the TC38XQ demo creator end to end. A project is imported from the sample's input project
 * into the workspace, and a creator built from the sample configuration transforms it. The test
 * then inspects the resulting datamodel files, the import settings and the saved state. A second
 * test runs the bundled stylesheet on its own against a small datamodel, to show which attributes
 * it strips and which it keeps.
 */
package eb.tresos.oemas.essentialsdemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eb.tresos.oemapilib.Projects;
import eb.tresos.oemapilib.project.Project;
import eb.tresos.oemas.essentialsdemo.model.EssentialsDemoModel;
import eb.tresos.oemas.lib.ConfigurationReader;

import java.io.File;
import java.io.StringWriter;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.FrameworkUtil;

public class EssentialsDemoCreatorTC38XQTest {

	@Test
	public void transformsAProjectImportedFromTheSample() throws Exception {
		final ConfigurationReader config = new ConfigurationReader(new File(Sample.DIR, "config.properties"));
		final File dir = Sample.projectDir("Tc38Project");
		// Imports into the workspace folder named Tc38Project, so dir is the project's location
		// and Sample.state later reads the state file from there.
		final Project project = Projects.importAndLoadProject(new URI(config.getInputProjectUri()), dir.toURI(),
				"Tc38Project");

		new EssentialsDemoCreatorTC38XQ(new EssentialsDemoModel(config.getModules(),
				new File(new URI(config.getProjectTemplateUrl())), config.getSystemDescriptionImporterId(),
				config.getEcuInstancePath(), config.getWorkflowMultiTaskWizardId())).transform(project);

		// Exactly four datamodel files are expected in config. Each must still be a datamodel and
		// carry neither the split tag nor the split importer's importerinfo, so the cleanup
		// reached every one of them.
		final File[] xdms = new File(dir, "config").listFiles();
		assertEquals(4, xdms.length);
		for (File xdm : xdms) {
			final String text = Files.readString(xdm.toPath());
			assertTrue(text.contains("<datamodel"), xdm.getName());
			assertFalse(text.contains("splittag") || text.contains("importerinfo=\"splitimp\""), text);
		}
		// Both import settings files must name the project's absolute location: Com through the
		// path of its system file, Diag through its project attribute.
		final String location = project.toEclipseProject().getLocation().toOSString();
		assertTrue(Files.readString(dir.toPath().resolve(".prefs/ImportEcuConfig_Com.xml"))
				.contains("path=\"" + location + "/system/Demo.arxml\""));
		assertTrue(Files.readString(dir.toPath().resolve(".prefs/ImportEcuConfig_Diag.xml"))
				.contains("project=\"" + location + "\""));
		// The saved state keeps its lists comma-joined in the order they were recorded
		// (Project.record), so these equality checks also fix the order. Two data contexts are
		// disabled, then each wizard run follows, and AutoHandleId appears twice because it is
		// recorded twice.
		final Properties state = Sample.state("Tc38Project");
		final String dem = "/AUTOSAR/TOP-LEVEL-PACKAGES/Dem/ELEMENTS/Dem/DemGeneral/DemDataElementClass/";
		assertEquals(dem + "DemExternalCSDataElementClass_Session/DemDataElementReadFnc," + dem
				+ "DemExternalCSDataElementClass_ExtDataRec_0x01/DemDataElementReadFnc",
				state.getProperty("disabledDataContexts"));
		assertEquals("splitimp,ImportEcuConfig_Com,ImportEcuConfig_Diag,SvcAs_Trigger,AutoHandleId,AutoCalc,"
				+ "CanAs.AutoConfigure,MemoryStackAutomation,AutoHandleId,MultiTask_SysRestore",
				state.getProperty("wizards"));
	}

	@Test
	public void stylesheetKeepsImporterInfoOfOtherConfigurations(@TempDir Path dir) throws Exception {
		// The root carries both attributes, while the child carries only importerinfo with the
		// value that the parameter below names.
		final Path xdm = Files.writeString(dir.resolve("Com.xdm"),
				"<datamodel splittag=\"Com.xdm\" importerinfo=\"other\"><a importerinfo=\"splitimp\"/></datamodel>");
		// Loads the stylesheet from the bundle that holds the creator, as a URL string, so the
		// shipped file is the one under test.
		final Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(FrameworkUtil
				.getBundle(EssentialsDemoCreatorTC38XQ.class).getEntry("xsl/remove_splittag_and_splitim_importerinfo.xsl")
				.toString()));
		transformer.setParameter("splitImportConfig", "splitimp");
		final StringWriter result = new StringWriter();
		transformer.transform(new StreamSource(xdm.toFile()), new StreamResult(result));

		// Only importerinfo values equal to splitImportConfig are removed, so the root keeps
		// importerinfo="other" and loses splittag, and the child loses its attribute. endsWith
		// ignores anything the transformer writes before the root, such as an XML declaration.
		assertTrue(result.toString().endsWith("<datamodel importerinfo=\"other\"><a/></datamodel>"), result.toString());
	}
}
