/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package dreisoft.tresos.launcher2.project;

import dreisoft.tresos.lib2.util.OperationStatus;

import org.eclipse.core.resources.ResourcesPlugin;

/** The host's project manager; init needs an open workspace. */
public class ProjectManager {

    public static void init(final Object context, final OperationStatus status) {
        try {
            ResourcesPlugin.getWorkspace();
        } catch (final IllegalStateException e) {
            status.setError("no workspace: " + e.getMessage());
        }
    }
}
