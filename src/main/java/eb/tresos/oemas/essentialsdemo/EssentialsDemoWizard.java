/*
 * New-project wizard that, on finish, reads a configuration file named by an environment variable.
 * It imports and loads the input project named in that file at the chosen location under the
 * chosen name. The project and a model built from the same configuration are then passed to the
 * TC29XT demo creator. Checked failures anywhere in this chain become a RuntimeException, so
 * performFinish returns true only after the transformation has completed.
 */
package eb.tresos.oemas.essentialsdemo;

import eb.tresos.oemapilib.Projects;
import eb.tresos.oemapilib.project.Project;
import eb.tresos.oemas.essentialsdemo.model.EssentialsDemoModel;
import eb.tresos.oemas.essentialsdemo.page.ProjectNameAndLocationPage;
import eb.tresos.oemas.lib.ConfigurationReader;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class EssentialsDemoWizard extends Wizard implements INewWizard {

    public EssentialsDemoWizard() throws URISyntaxException, IOException {
        addPage(new ProjectNameAndLocationPage());
    }

    @Override
    public void init(final IWorkbench workbench, final IStructuredSelection selection) {
    }

    @Override
    public boolean performFinish() {
        try {
            final String envVariable = "TRESOS_OEMAS_ESSENTIALSDEMO_CONFIGFILE";
            final String pathname = System.getenv().get(envVariable);
            // An unset variable gives null, and this throws a NullPointerException with the
            // message before anything is imported.
            Objects.requireNonNull(pathname, String.format("environment variable %s is empty", envVariable));
            final ConfigurationReader configReader = new ConfigurationReader(new File(pathname));

            final ProjectNameAndLocationPage page = (ProjectNameAndLocationPage) this.getPages()[0];
            final String projectName = page.getProjectName();
            final URI targetLocationUri = page.getLocationURI();
            // Both configured strings must parse as URIs; the template one must also be a
            // hierarchical file URI, because new File(URI) rejects any other.
            final URI sourceLocationUri = new URI(configReader.getInputProjectUri());

            final Project project = Projects.importAndLoadProject(sourceLocationUri, targetLocationUri, projectName);

            final File projectTemplateDir = new File(new URI(configReader.getProjectTemplateUrl()));
            final EssentialsDemoModel model = new EssentialsDemoModel(configReader.getModules(), projectTemplateDir,
                    configReader.getSystemDescriptionImporterId(), configReader.getEcuInstancePath(),
                    configReader.getWorkflowMultiTaskWizardId());

            final ProjectTransformer transformer = new EssentialsDemoCreatorTC29XT(model);
            // Runs on the project that has already been imported and loaded.
            transformer.transform(project);

        } catch (final ProjectTransformationFailedException | IOException | URISyntaxException e) {
            throw new RuntimeException(e);
        }
        return true;
    }
}
