/*
 * Creates an empty project from a one-page new-project wizard: the page supplies the name and
 * location, and on finish the module registry's supported ECU type supplies target and derivate.
 * The registry must report exactly one ECU type, otherwise finishing throws an
 * IllegalStateException and no project is created, so the wizard never picks one of several types.
 */
package eb.tresos.oemas.essentialsdemo;

import dreisoft.tresos.launcher2.module.ModuleRegistry;
import dreisoft.tresos.launcher2.module.ModuleRegistry.EcuType;

import eb.tresos.oemapilib.Projects;
import eb.tresos.oemas.essentialsdemo.page.ProjectNameAndLocationPage;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class EmptyProjectWizard extends Wizard implements INewWizard {

	public EmptyProjectWizard() throws URISyntaxException, IOException {
		addPage(new ProjectNameAndLocationPage());
	}

	@Override
	public void init(final IWorkbench workbench, final IStructuredSelection selection) {
	}

	@Override
	public boolean performFinish() {
		// The constructor adds this page as the only page, so index 0 always holds it.
		final ProjectNameAndLocationPage page = (ProjectNameAndLocationPage) this.getPages()[0];

		final List<EcuType> availableEcuTypes = Arrays.asList(ModuleRegistry.getSupportedEcuTypes());
		checkExactlyOneElement(availableEcuTypes);
		// The check above has just ensured that the list holds exactly one element, so next()
		// cannot fail here.
		final EcuType ecuType = availableEcuTypes.iterator().next();
		Projects.createProject(page.getProjectName(), page.getLocationURI(), ecuType.getTarget(), ecuType.getDerivate(),
				"*");

		return true;
	}

	private void checkExactlyOneElement(final List<EcuType> availableEcuTypes) {
		// Example: with two supported types the message gives the count 2 and both types' toString
		// values joined by ", ", and the exception stops performFinish before any project is
		// created.
		if (availableEcuTypes.size() != 1) {
			final String message = String.format("Expected exactly 1 avilable EcuType, but %d are available: [%s]",
					availableEcuTypes.size(), String.join(", ", toStringList(availableEcuTypes)));
			throw new IllegalStateException(message);
		}
	}

	private List<String> toStringList(final List<EcuType> availableEcuTypes) {
		return availableEcuTypes.stream().map(t -> t.toString()).collect(Collectors.toList());
	}
}
