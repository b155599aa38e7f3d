/*
 * Builds the demo configuration in an imported project. With the project closed it copies template
 * folders into it, then reloads it, adds the modules, generates, imports the system extract and
 * sets system and ECU instance. Next it imports the copied "splitconfig" folder with a
 * split-config wizard. It then rewrites every .xdm file directly in "config" through a bundled
 * stylesheet, disables two Dem read-function contexts, and runs the patched COM and diagnostic
 * import wizards, a series of automation wizards and the system-model restore wizard before
 * saving. IOExceptions become ProjectTransformationFailedException, while failures in the .xdm
 * rewrite escape as RuntimeException.
 */
package eb.tresos.oemas.essentialsdemo;

import eb.tresos.oemapilib.CodeGenerators;
import eb.tresos.oemapilib.DCtxts;
import eb.tresos.oemapilib.ImExporters;
import eb.tresos.oemapilib.Modules;
import eb.tresos.oemapilib.Projects;
import eb.tresos.oemapilib.UnattendedWizards;
import eb.tresos.oemapilib.XPath;
import eb.tresos.oemapilib.guidedconfig.SplitConfigImporterWizardConfig;
import eb.tresos.oemapilib.modules.ModuleConfiguration;
import eb.tresos.oemapilib.project.Project;
import eb.tresos.oemapilib.project.Project.ProjectProperties;
import eb.tresos.oemas.essentialsdemo.model.EssentialsDemoModel;
import eb.tresos.oemas.lib.util.ImportEcuConfigMementoPatcher;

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

public class EssentialsDemoCreatorTC38XQ implements ProjectTransformer {
    private static final String IMPORTER_SYSD = "SystemExtract_SystemModel";
    private static final String WIZARDCONFIG_SPLITIMPORTER = "splitimp";
    private static final String WIZARDCONFIG_IMPORTECUCONFIG_COM = "ImportEcuConfig_Com";
    private static final String WIZARDCONFIG_IMPORTECUCONFIG_DIAG = "ImportEcuConfig_Diag";
    private static final String WIZARDCONFIG_SYSTEMMODEL_RESTORE = "MultiTask_SysRestore";
    private static final String ATTR_ID_SPLITTAG = "splittag";

    /**
     * Supplies the template directory, the modules and the ECU instance path; it is set once in
     * the constructor and is never null.
     */
    private EssentialsDemoModel model;

    public EssentialsDemoCreatorTC38XQ(final EssentialsDemoModel model) {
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
            // "splitconfig" has to be among these folders because the split importer below reads
            // its input folder of that name; copyToDirectory throws an IOException for any folder
            // missing from the template.
            final List<String> dirs = Arrays.asList(".prefs", ".settings", ".workflows", "scripts", "source",
                    "splitconfig", "system", "systemmod", "util");
            for (final String dir : dirs) {
                FileUtils.copyToDirectory(sourceDirectory.toPath().resolve(dir).toFile(), projectBaseDir);
            }

            Projects.openProject(project);
            Projects.loadProject(project);

            final ProjectProperties projectProperties = project.getProperties();
            projectProperties.setAutoAddMinimumNumberOfListElements(false);
            project.setProperties(projectProperties);

            addModules(project);

            CodeGenerators.generate(project, "generate_swcd", "Base");

            ImExporters.runImporter(project, IMPORTER_SYSD);

            // Requires exactly one available system path, so it follows the system-extract import.
            setSystemAndEcuInstance(project);

            // Import the split configuration
            final SplitConfigImporterWizardConfig splitImp = new SplitConfigImporterWizardConfig(
                    WIZARDCONFIG_SPLITIMPORTER);
            splitImp.setFilesGlobPattern("*");
            splitImp.setImportStrategy("Merge"); //$NON-NLS-1$
            splitImp.setInputFolderPath("splitconfig");
            splitImp.setSelectFileAction("Include"); // Action = Include/Exclude Pattern
            UnattendedWizards.addWizard(project, splitImp);
            UnattendedWizards.runWizard(project, splitImp);

            // Follows the split import and runs before the import wizards; it saves, closes and
            // reloads the project itself, so the later steps work on the rewritten .xdm files.
            removeSplitTagAndSplitImImporterInfo(project);

            // The two contexts differ only in the data element class name, and both are disabled
            // before the COM and diagnostic imports run.
            DCtxts.setDisabled(XPath.dctxt(
                    "/AUTOSAR/TOP-LEVEL-PACKAGES/Dem/ELEMENTS/Dem/DemGeneral/DemDataElementClass/DemExternalCSDataElementClass_Session/DemDataElementReadFnc"));
            DCtxts.setDisabled(XPath.dctxt(
                    "/AUTOSAR/TOP-LEVEL-PACKAGES/Dem/ELEMENTS/Dem/DemGeneral/DemDataElementClass/DemExternalCSDataElementClass_ExtDataRec_0x01/DemDataElementReadFnc"));

            // Each import configuration is patched first, and the wizards then run in the same
            // COM-then-diagnostic order.
            ImportEcuConfigMementoPatcher.patch(project, WIZARDCONFIG_IMPORTECUCONFIG_COM);
            ImportEcuConfigMementoPatcher.patch(project, WIZARDCONFIG_IMPORTECUCONFIG_DIAG);
            UnattendedWizards.runWizard(project, WIZARDCONFIG_IMPORTECUCONFIG_COM);
            UnattendedWizards.runWizard(project, WIZARDCONFIG_IMPORTECUCONFIG_DIAG);

            UnattendedWizards.runWizard(project, "SvcAs_Trigger");
            // AutoHandleId runs both first and last in this group, so it runs again after the
            // wizards in between.
            UnattendedWizards.runWizard(project, "AutoHandleId");
            UnattendedWizards.runWizard(project, "AutoCalc");
            UnattendedWizards.runWizard(project, "CanAs.AutoConfigure");
            UnattendedWizards.runWizard(project, "MemoryStackAutomation");
            UnattendedWizards.runWizard(project, "AutoHandleId");

            // The restore wizard runs after all configuration wizards, and only then is the
            // project saved.
            UnattendedWizards.runWizard(project, WIZARDCONFIG_SYSTEMMODEL_RESTORE);

            Projects.saveProject(project);

        } catch (final IOException e) {
            throw new ProjectTransformationFailedException(e);
        }
    }

    /**
     * The "config" members are listed while the project is still open, because Eclipse cannot list
     * the members of a closed project. Only direct children that are files ending in ".xdm" are
     * rewritten; subfolders are not searched. The project is then reopened and loaded so that the
     * model reads the edited files. A CoreException is rethrown unchecked.
     */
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

    /**
     * Rewrites one file in place with the bundle's stylesheet, passing the split importer
     * configuration name "splitimp" as the parameter splitImportConfig. If the bundle has no such
     * entry, getEntry returns null and toString throws a NullPointerException. Transformer and IO
     * errors are rethrown as RuntimeException.
     */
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
     * "[A, B]". The model's ECU instance path is set in the same properties object, and both are
     * written back together.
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
