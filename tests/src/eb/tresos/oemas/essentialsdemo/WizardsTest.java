/*
 * Drives the plug-in's new-project wizards through the running workbench. Each wizard is looked up
 * by id in the new-wizard registry and opened in a non-blocking dialog. The test types a project
 * name into the first text field of its first page and finishes it programmatically, then checks
 * the resulting project folder and saved state. The empty-project wizard reads its ECU types from
 * a system property; the tests set it, and clearEcuTypes removes it after each test so one test's
 * value cannot leak into the next.
 */
package eb.tresos.oemas.essentialsdemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.launcher2.module.ModuleRegistry;

import java.io.File;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Opens each wizard in a dialog of the running workbench, types the name and presses Finish. */
public class WizardsTest {

	/**
	 * Exists so that finishPressed, which is protected in WizardDialog, can be called from the
	 * tests.
	 */
	private static class Dialog extends WizardDialog {
		Dialog(IWizard wizard) {
			super(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			// Without this, open would run the event loop and block until someone closed the
			// dialog.
			setBlockOnOpen(false);
		}

		void finish() {
			finishPressed();
		}
	}

	/** The wizard that plugin.xml registers under the id, as File > New > Other... creates it. */
	private static INewWizard newWizard(String id) throws CoreException {
		final INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("eb.tresos.oemas.essentialsdemo." + id).createWizard();
		// init must run before the dialog builds the pages, just as the workbench does for File >
		// New.
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		return wizard;
	}

	private static void finish(IWizard wizard, String projectName) {
		final Dialog dialog = new Dialog(wizard);
		// open creates the page controls that findText searches. The finally block closes the
		// dialog even when finishing throws, so later tests start without a leftover shell.
		dialog.open();
		try {
			findText(wizard.getPages()[0].getControl()).setText(projectName);
			dialog.finish();
		} finally {
			dialog.close();
		}
	}

	/**
	 * Depth-first search that returns the first Text widget, visiting children in their order, and
	 * returns null if the tree holds none.
	 */
	private static Text findText(Control control) {
		if (control instanceof Text) {
			return (Text) control;
		}
		// A control that is not a Composite has no children, so the loop runs over an empty array.
		for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
			final Text text = findText(child);
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	@AfterEach
	public void clearEcuTypes() {
		System.clearProperty(ModuleRegistry.ECU_TYPES_PROPERTY);
	}

	@Test
	public void demoWizardCreatesAndTransformsTheNamedProject() throws Exception {
		finish(newWizard("EssentialsDemoWizard"), "WizardProject");

		assertTrue(new File(Sample.projectDir("WizardProject"), "readme.txt").isFile());
		assertTrue(new File(Sample.projectDir("WizardProject"), "config/Can_0.xdm").isFile());
		assertEquals("/Demo/Systems/DemoSystem", Sample.state("WizardProject").getProperty("systemPath"));
	}

	@Test
	public void emptyWizardCreatesAProjectForTheOnlyEcuType() throws Exception {
		// A single ECU type written as target:derivate; the test expects its two parts to be
		// stored as target and derivate.
		System.setProperty(ModuleRegistry.ECU_TYPES_PROPERTY, "TRICORE:TC29XT");
		finish(newWizard("EmptyProjectWizard"), "EmptyProject");

		final Properties state = Sample.state("EmptyProject");
		assertEquals("TRICORE", state.getProperty("target"));
		assertEquals("TC29XT", state.getProperty("derivate"));
	}

	@Test
	public void emptyWizardRefusesSeveralEcuTypes() throws CoreException {
		System.setProperty(ModuleRegistry.ECU_TYPES_PROPERTY, "TRICORE:TC29XT,TRICORE:TC38XQ");

		final INewWizard wizard = newWizard("EmptyProjectWizard");
		// The exception surfaces through finish, and its message ends with the count and the list
		// of the types found.
		final IllegalStateException e = assertThrows(IllegalStateException.class, () -> finish(wizard, "NoProject"));
		assertTrue(e.getMessage().endsWith("but 2 are available: [TRICORE:TC29XT, TRICORE:TC38XQ]"), e.getMessage());
	}
}
