/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package eb.tresos.oemapilib;

/** A path into the configuration data of the loaded project. */
public class XPath {

    private final String path;

    private XPath(final String path) {
        this.path = path;
    }

    /** The data context at the given path. */
    public static XPath dctxt(final String path) {
        return new XPath(path);
    }

    @Override
    public String toString() {
        return path;
    }
}
