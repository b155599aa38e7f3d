/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package dreisoft.tresos.application.core.commandline;

import dreisoft.tresos.lib2.util.CommandLineOptions;
import dreisoft.tresos.lib2.util.OperationStatus;

import java.util.List;

/**
 * A command of the host's command line; bundles register one per command under the extension
 * point hosttool.standin.commandLineHandlers.
 */
public interface ICommandLineArgHandler {

    CommandLineOptions getCommandLineOptions(String command, String[] args);

    String getDetailedHelp(String command, String[] args);

    String getDetailedHelpForSubMode(String command, String subMode);

    String getShortDescription(String command);

    String getShortDescriptionForSubMode(String command, String subMode);

    List<String> getSubModes(String command);

    int process(String command, List<String> args, OperationStatus status);
}
