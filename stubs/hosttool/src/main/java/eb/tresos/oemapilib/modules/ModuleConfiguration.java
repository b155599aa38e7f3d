/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package eb.tresos.oemapilib.modules;

/** A module to add to a project: its type, id and optional pre- and recommended configuration. */
public class ModuleConfiguration {

    private final String moduleType;
    private final String moduleId;
    private String preConfiguration;
    private String recommendedConfiguration;

    public ModuleConfiguration(final String moduleType, final String moduleId) {
        this.moduleType = moduleType;
        this.moduleId = moduleId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getPreConfiguration() {
        return preConfiguration;
    }

    public void setPreConfiguration(final String preConfiguration) {
        this.preConfiguration = preConfiguration;
    }

    public String getRecommendedConfiguration() {
        return recommendedConfiguration;
    }

    public void setRecommendedConfiguration(final String recommendedConfiguration) {
        this.recommendedConfiguration = recommendedConfiguration;
    }
}
