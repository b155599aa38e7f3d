/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package eb.tresos.oemapilib;

/** Data contexts of the loaded project. */
public class DCtxts {

    /** Disables the data context; the path is saved with the project. */
    public static void setDisabled(final XPath path) {
        Projects.getLoadedProject().record(Projects.DISABLED_DATA_CONTEXTS, path.toString());
    }
}
