/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package dreisoft.tresos.lib2.util;

import java.util.Arrays;
import java.util.List;

/** The arguments that follow a command on the command line. */
public class CommandLineOptions {

    private final List<String> arguments;

    public CommandLineOptions(final String[] args) {
        this.arguments = Arrays.asList(args);
    }

    public List<String> getArguments() {
        return arguments;
    }
}
