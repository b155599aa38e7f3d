/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package eb.tresos.oemapilib;

/** Failure of a host API call. */
public class OemApiLibRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public OemApiLibRuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public OemApiLibRuntimeException(final String message) {
        super(message);
    }
}
