/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package eb.tresos.oemapilib.project;

import eb.tresos.oemapilib.guidedconfig.SplitConfigImporterWizardConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.resources.IProject;

/**
 * A host project: a workspace project and its state (the properties and what ran on it, lists in
 * order), which Projects.saveProject writes to {@value #STATE_FILE} in the project folder.
 */
public class Project {

    public static final String STATE_FILE = ".hoststate.properties";

    private final IProject eclipseProject;
    private final Properties state = new Properties();
    private final Map<String, SplitConfigImporterWizardConfig> wizardConfigurations = new HashMap<>();

    public Project(final IProject eclipseProject) {
        this.eclipseProject = eclipseProject;
    }

    public IProject toEclipseProject() {
        return eclipseProject;
    }

    public File getStateFile() {
        return new File(eclipseProject.getLocation().toFile(), STATE_FILE);
    }

    /** The saved state; Projects reads it into and writes it from here. */
    public Properties getState() {
        return state;
    }

    public Map<String, SplitConfigImporterWizardConfig> getWizardConfigurations() {
        return wizardConfigurations;
    }

    /** Appends a value to the list under the key. */
    public void record(final String key, final String value) {
        final String list = state.getProperty(key);
        state.setProperty(key, list == null ? value : list + "," + value);
    }

    /** A copy of the properties; changes take effect through setProperties. */
    public ProjectProperties getProperties() {
        return new ProjectProperties(state);
    }

    public void setProperties(final ProjectProperties properties) {
        state.putAll(properties.changes);
    }

    public static class ProjectProperties {

        private final Properties values = new Properties();
        private final Properties changes = new Properties();

        ProjectProperties(final Properties state) {
            values.putAll(state);
        }

        private void set(final String key, final String value) {
            values.setProperty(key, value);
            changes.setProperty(key, value);
        }

        public void setTarget(final String target) {
            set("target", target);
        }

        public void setDerivate(final String derivate) {
            set("derivate", derivate);
        }

        public void setSystemPath(final String systemPath) {
            set("systemPath", systemPath);
        }

        public void setEcuInstancePath(final String ecuInstancePath) {
            set("ecuInstancePath", ecuInstancePath);
        }

        public void setAutoAddMinimumNumberOfListElements(final boolean autoAdd) {
            set("autoAddMinimumNumberOfListElements", String.valueOf(autoAdd));
        }

        public Collection<String> getAvailableSystemPaths() {
            final String paths = values.getProperty("availableSystemPaths", "");
            return paths.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(paths.split(",")));
        }

        public void setAvailableSystemPaths(final List<String> paths) {
            set("availableSystemPaths", String.join(",", paths));
        }
    }
}
