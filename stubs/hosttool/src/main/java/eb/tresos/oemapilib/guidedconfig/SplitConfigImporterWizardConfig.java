/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package eb.tresos.oemapilib.guidedconfig;

/**
 * Configuration of the split configuration importer: which files of the input folder (relative to
 * the project) are imported into config/, and whether other config files are kept ("Merge").
 */
public class SplitConfigImporterWizardConfig {

    private final String name;
    private String filesGlobPattern = "*";
    private String importStrategy = "Merge";
    private String inputFolderPath;
    private String selectFileAction = "Include";

    public SplitConfigImporterWizardConfig(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getFilesGlobPattern() {
        return filesGlobPattern;
    }

    public void setFilesGlobPattern(final String filesGlobPattern) {
        this.filesGlobPattern = filesGlobPattern;
    }

    public String getImportStrategy() {
        return importStrategy;
    }

    public void setImportStrategy(final String importStrategy) {
        this.importStrategy = importStrategy;
    }

    public String getInputFolderPath() {
        return inputFolderPath;
    }

    public void setInputFolderPath(final String inputFolderPath) {
        this.inputFolderPath = inputFolderPath;
    }

    public String getSelectFileAction() {
        return selectFileAction;
    }

    public void setSelectFileAction(final String selectFileAction) {
        this.selectFileAction = selectFileAction;
    }
}
