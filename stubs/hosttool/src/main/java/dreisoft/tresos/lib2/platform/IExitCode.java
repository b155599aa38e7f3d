/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package dreisoft.tresos.lib2.platform;

/** Exit codes of command-line handlers. */
public interface IExitCode {

    int OK = 0;
}
