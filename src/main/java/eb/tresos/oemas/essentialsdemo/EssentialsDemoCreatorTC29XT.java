/*
 * Turns an imported project into the demo configuration. It first saves and closes the project and
 * copies fixed template folders from the model's template directory into the project folder on
 * disk. It then refreshes, reopens and reloads the project and adds the model's modules. After
 * that it runs code generation and the system-extract importer, sets system and ECU instance, and
 * runs the model's multi-task wizard. IO and Eclipse core failures are rethrown as
 * ProjectTransformationFailedException, and the multi-task wizard may fail without stopping the
 * run.
 */
package eb.tresos.oemas.essentialsdemo;

import eb.tresos.oemapilib.CodeGenerators;
import eb.tresos.oemapilib.ImExporters;
import eb.tresos.oemapilib.Modules;
import eb.tresos.oemapilib.OemApiLibRuntimeException;
import eb.tresos.oemapilib.Projects;
import eb.tresos.oemapilib.UnattendedWizards;
import eb.tresos.oemapilib.modules.ModuleConfiguration;
import eb.tresos.oemapilib.project.Project;
import eb.tresos.oemapilib.project.Project.ProjectProperties;
import eb.tresos.oemas.essentialsdemo.model.EssentialsDemoModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.TransformerFactoryImpl;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class EssentialsDemoCreatorTC29XT implements ProjectTransformer {
    private static final String IMPORTER_SYSD = "SystemExtract_SystemModel";
    private static final String WIZARDCONFIG_SPLITIMPORTER = "splitimp";
    private static final String WIZARDCONFIG_IMPORTECUCONFIG_COM = "ImportEcuConfig_Com";
    private static final String WIZARDCONFIG_IMPORTECUCONFIG_DIAG = "ImportEcuConfig_Diag";
    private static final String WIZARDCONFIG_SYSTEMMODEL_RESTORE = "MultiTask_SysRestore";
    private static final String WIZARDCONFIG_MULTITASK_SPLITIMPORT_BATCH = "MultiTask_SplitImport";
    private static final String ATTR_ID_SPLITTAG = "splittag";

    /**
     * Supplies the template directory, the modules, the ECU instance path and the multi-task
     * wizard id; it is set once in the constructor and is never null.
     */
    private EssentialsDemoModel model;

    public EssentialsDemoCreatorTC29XT(final EssentialsDemoModel model) {
        this.model = Objects.requireNonNull(model);
    }

    @Override
    public void transform(final Project project) throws ProjectTransformationFailedException {
        try {
            // Saving before closing writes pending in-memory changes to disk before template files
            // are copied into the same folder.
            Projects.saveProject(project);
            Projects.closeProject(project);

            final File sourceDirectory = model.getProjectTemplateDir();
            final File projectBaseDir = project.toEclipseProject().getLocation().toFile();
            // Each name must exist as a folder in the template directory; copyToDirectory copies
            // the folder itself into the project root, overwriting files already there, and throws
            // an IOException for a missing source.
            final List<String> dirs = Arrays.asList(".prefs", ".settings", ".workflows", "scripts", "source",
                    ATTR_ID_SPLITTAG, "system", "systemmod", "util");
            for (final String dir : dirs) {
                FileUtils.copyToDirectory(sourceDirectory.toPath().resolve(dir).toFile(), projectBaseDir);
            }
            // Files were written straight to disk, so the workspace is refreshed to the full depth
            // to see them before the project is reopened.
            project.toEclipseProject().refreshLocal(IResource.DEPTH_INFINITE, null);

            Projects.openProject(project);
            Projects.loadProject(project);

            final ProjectProperties projectProperties = project.getProperties();
            // Set and written back before any module is added, so the setting already holds when
            // addModule runs.
            projectProperties.setAutoAddMinimumNumberOfListElements(false);
            project.setProperties(projectProperties);

            addModules(project);

            CodeGenerators.generate(project, "generate_swcd", "Base");

            // Runs before setSystemAndEcuInstance, which needs exactly one available system path
            // to exist.
            ImExporters.runImporter(project, IMPORTER_SYSD);

            setSystemAndEcuInstance(project);

            try {
                UnattendedWizards.runWizard(project, model.getWorkflowMultiTaskWizardId());
            } catch (OemApiLibRuntimeException e) {
                // failures of the multi-task wizard are ignored
            }

            // Persists the properties, modules and wizard results of all earlier steps.
            Projects.saveProject(project);

        } catch (IOException | CoreException e) {
            // Only IOException and CoreException are wrapped; the IllegalStateException from
            // setSystemAndEcuInstance and unchecked library errors pass through unchanged.
            throw new ProjectTransformationFailedException(e);
        }
    }

    private void removeSplitTagAndSplitImImporterInfo(final Project project) {
        try {
            final List<IResource> xdmConfigFiles = Arrays
                    .asList(project.toEclipseProject().getFolder("config").members());

            Projects.saveProject(project);
            Projects.closeProject(project);

            xdmConfigFiles.stream().filter(resource -> resource instanceof IFile).map(resource -> (IFile) resource)
                    .filter(file -> file.getName().endsWith(".xdm")) //$NON-NLS-1$
                    .forEach(file -> removeSplitTagAndSplitImImporterInfo(file));

            Projects.openProject(project);
            Projects.loadProject(project);

        } catch (final CoreException e) {
            throw new RuntimeException(e);
        }
    }

    private void removeSplitTagAndSplitImImporterInfo(final IFile file) {
        try {
            // setup transformer
            final Bundle bundle = FrameworkUtil.getBundle(getClass());
            final String xsltUrl = bundle
                    .getEntry("xsl/remove_splittag_and_splitim_importerinfo.xsl").toString(); //$NON-NLS-1$
            final StreamSource xmlToXdmXsltSource = new StreamSource(xsltUrl);

            // transform xdm
            final Transformer transformer = TransformerFactoryImpl.newInstance().newTransformer(xmlToXdmXsltSource);
            final File fileToTransform = new File(file.getLocationURI());
            // Read in full first: the result below overwrites the same file when the transform starts.
            final Source streamSource = new StreamSource(new ByteArrayInputStream(Files.readAllBytes(fileToTransform.toPath())));
            final Result result = new StreamResult(fileToTransform);

            transformer.setParameter("splitImportConfig", WIZARDCONFIG_SPLITIMPORTER); //$NON-NLS-1$
            transformer.transform(streamSource, result);

        } catch (final TransformerFactoryConfigurationError | TransformerException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Requires exactly one available system path and selects it. Example: paths A and B fail with
     * the list "[A, B]", and no paths fail with "[]". The ECU instance path from the model is set
     * in the same properties object, and both are written back by one setProperties call.
     */
    private void setSystemAndEcuInstance(final Project project) {
        final ProjectProperties projectProperties = project.getProperties();

        final Collection<String> systems = projectProperties.getAvailableSystemPaths();
        if (systems.size() != 1) {
            final String message = String.format("number of available Systems != 1: [%s]",
                    String.join(", ", systems));
            throw new IllegalStateException(message);
        }
        projectProperties.setSystemPath(systems.iterator().next());
        projectProperties.setEcuInstancePath(model.getEcuInstancePath());
        project.setProperties(projectProperties);
    }

    private void addModules(final Project project) {
        // One addModule call per configuration, in the order the model returns them.
        for (final ModuleConfiguration moduleConfig : model.getModules()) {
            Modules.addModule(project, moduleConfig);
        }
    }
}
