/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package dreisoft.tresos.application.core.commandline;

import org.eclipse.core.resources.ResourcesPlugin;

/** Command-line services of the host. */
public class CommandlineManager {

    public void printWorkspaceInfo() {
        System.out.println("Workspace: " + ResourcesPlugin.getWorkspace().getRoot().getLocation());
    }
}
