/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package eb.tresos.oemapilib;

import eb.tresos.oemapilib.guidedconfig.SplitConfigImporterWizardConfig;
import eb.tresos.oemapilib.project.Project;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.PathMatcher;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.w3c.dom.Document;

/**
 * Wizards run without a user. A wizard configuration is one added to the project or a memento
 * .prefs/&lt;name&gt;.xml whose "file" children name files that must exist. Each run is recorded.
 */
public class UnattendedWizards {

    public static void addWizard(final Project project, final SplitConfigImporterWizardConfig config) {
        project.getWizardConfigurations().put(config.getName(), config);
    }

    public static void runWizard(final Project project, final String name) {
        final SplitConfigImporterWizardConfig config = project.getWizardConfigurations().get(name);
        if (config != null) {
            runWizard(project, config);
            return;
        }
        final File memento = new File(Projects.getFolder(project, ".prefs"), name + ".xml");
        if (!memento.isFile()) {
            throw new OemApiLibRuntimeException("Unknown wizard configuration " + name);
        }
        try (Reader reader = new FileReader(memento)) {
            for (final IMemento file : XMLMemento.createReadRoot(reader).getChildren("file")) {
                final String path = file.getString("path");
                if (path == null || !new File(path).exists()) {
                    throw new OemApiLibRuntimeException(name + ": no such file " + path);
                }
            }
        } catch (final IOException | WorkbenchException e) {
            throw new OemApiLibRuntimeException("Cannot read " + memento, e);
        }
        project.record(Projects.WIZARDS, name);
    }

    /**
     * Imports each file of the input folder that the glob includes (or, with "Exclude", does not)
     * into config/, marked with splittag="&lt;file name&gt;" and importerinfo="&lt;configuration
     * name&gt;"; "Merge" keeps the config files that are not imported.
     */
    public static void runWizard(final Project project, final SplitConfigImporterWizardConfig config) {
        final File configFolder = Projects.getFolder(project, "config");
        final File[] input = Projects.getFolder(project, config.getInputFolderPath()).listFiles(File::isFile);
        if (input == null) {
            throw new OemApiLibRuntimeException("No input folder " + config.getInputFolderPath());
        }
        if (!"Merge".equals(config.getImportStrategy())) {
            final File[] old = configFolder.listFiles(File::isFile);
            for (final File file : old == null ? new File[0] : old) {
                file.delete();
            }
        }
        final PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + config.getFilesGlobPattern());
        final boolean include = !"Exclude".equals(config.getSelectFileAction());
        for (final File file : input) {
            if (matcher.matches(Path.of(file.getName())) == include) {
                final Document document = Projects.readXml(file);
                document.getDocumentElement().setAttribute("splittag", file.getName());
                document.getDocumentElement().setAttribute("importerinfo", config.getName());
                Projects.writeXml(document, new File(configFolder, file.getName()));
            }
        }
        project.record(Projects.WIZARDS, config.getName());
        Projects.refresh(project);
    }
}
