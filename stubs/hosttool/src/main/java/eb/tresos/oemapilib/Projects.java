/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package eb.tresos.oemapilib;

import eb.tresos.oemapilib.project.Project;
import eb.tresos.oemapilib.project.Project.ProjectProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;

/** Import, creation, loading and saving of projects; the last loaded project is the current one. */
public class Projects {

    /** Keys of the lists in the saved state. */
    public static final String MODULES = "modules";
    public static final String GENERATORS = "generators";
    public static final String IMPORTERS = "importers";
    public static final String WIZARDS = "wizards";
    public static final String DISABLED_DATA_CONTEXTS = "disabledDataContexts";

    private static Project loadedProject;

    /** Copies the source folder to the target location and creates and opens the project there. */
    public static Project importProject(final URI source, final URI target, final String name) {
        try {
            FileUtils.copyDirectory(new File(source), new File(target));
        } catch (final IOException e) {
            throw new OemApiLibRuntimeException("Cannot import " + source, e);
        }
        return new Project(createEclipseProject(name, target));
    }

    public static Project importAndLoadProject(final URI source, final URI target, final String name) {
        final Project project = importProject(source, target, name);
        loadProject(project);
        return project;
    }

    /** Creates, opens and saves a new project for the ECU type; the option is saved as given. */
    public static Project createProject(final String name, final URI location, final String target,
            final String derivate, final String option) {
        final Project project = new Project(createEclipseProject(name, location));
        final ProjectProperties properties = project.getProperties();
        properties.setTarget(target);
        properties.setDerivate(derivate);
        project.setProperties(properties);
        project.getState().setProperty("option", option);
        saveProject(project);
        return project;
    }

    private static IProject createEclipseProject(final String name, final URI location) {
        final IWorkspace workspace = ResourcesPlugin.getWorkspace();
        final IProject eclipseProject = workspace.getRoot().getProject(name);
        final IProjectDescription description = workspace.newProjectDescription(name);
        if (!new File(location).equals(workspace.getRoot().getLocation().append(name).toFile())) {
            description.setLocationURI(location);
        }
        try {
            eclipseProject.create(description, null);
            eclipseProject.open(null);
        } catch (final CoreException e) {
            throw new OemApiLibRuntimeException("Cannot create project " + name, e);
        }
        return eclipseProject;
    }

    /** Reads the project's saved state; the project becomes the current one. */
    public static void loadProject(final Project project) {
        project.getState().clear();
        if (project.getStateFile().isFile()) {
            try (InputStream in = new FileInputStream(project.getStateFile())) {
                project.getState().load(in);
            } catch (final IOException e) {
                throw new OemApiLibRuntimeException("Cannot load " + project.getStateFile(), e);
            }
        }
        loadedProject = project;
    }

    public static void saveProject(final Project project) {
        try (OutputStream out = new FileOutputStream(project.getStateFile())) {
            project.getState().store(out, "state of project " + project.toEclipseProject().getName());
        } catch (final IOException e) {
            throw new OemApiLibRuntimeException("Cannot save " + project.getStateFile(), e);
        }
    }

    public static void closeProject(final Project project) {
        try {
            project.toEclipseProject().close(null);
        } catch (final CoreException e) {
            throw new OemApiLibRuntimeException("Cannot close " + project.toEclipseProject().getName(), e);
        }
    }

    /** Opens the project and refreshes it from disk. */
    public static void openProject(final Project project) {
        try {
            project.toEclipseProject().open(null);
        } catch (final CoreException e) {
            throw new OemApiLibRuntimeException("Cannot open " + project.toEclipseProject().getName(), e);
        }
        refresh(project);
    }

    static Project getLoadedProject() {
        if (loadedProject == null) {
            throw new OemApiLibRuntimeException("No project is loaded");
        }
        return loadedProject;
    }

    static File getFolder(final Project project, final String path) {
        return new File(project.toEclipseProject().getLocation().toFile(), path);
    }

    static void refresh(final Project project) {
        try {
            project.toEclipseProject().refreshLocal(IResource.DEPTH_INFINITE, null);
        } catch (final CoreException e) {
            throw new OemApiLibRuntimeException("Cannot refresh " + project.toEclipseProject().getName(), e);
        }
    }

    static Document readXml(final File file) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        } catch (final Exception e) {
            throw new OemApiLibRuntimeException("Cannot read " + file, e);
        }
    }

    static void writeXml(final Document document, final File file) {
        try {
            file.getParentFile().mkdirs();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
        } catch (final Exception e) {
            throw new OemApiLibRuntimeException("Cannot write " + file, e);
        }
    }
}
