/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package dreisoft.tresos.lib2.util;

/** Outcome of an operation: OK until an error is set. */
public class OperationStatus {

    private String error;

    public boolean isOk() {
        return error == null;
    }

    public void setError(final String message) {
        this.error = message;
    }

    @Override
    public String toString() {
        return isOk() ? "OK" : "ERROR: " + error;
    }
}
