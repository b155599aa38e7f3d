/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package dreisoft.tresos.application.core.commandline;

import dreisoft.tresos.lib2.util.OperationStatus;

import java.util.Arrays;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * The host's command line: "&lt;command&gt; &lt;args...&gt;" runs the handler registered for the
 * command and exits with its code; no command, or "help [command]", prints the handlers' help.
 */
public class CommandLineApplication implements IApplication {

    private static final String EXTENSION_POINT = "hosttool.standin.commandLineHandlers";

    @Override
    public Object start(final IApplicationContext context) throws Exception {
        final String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        try {
            if (args.length == 0 || "help".equals(args[0])) {
                return printHelp(args.length > 1 ? args[1] : null);
            }
            final ICommandLineArgHandler handler = findHandler(args[0]);
            if (handler == null) {
                System.err.println("Unknown command: " + args[0]);
                printHelp(null);
                return 1;
            }
            final String[] rest = Arrays.copyOfRange(args, 1, args.length);
            return handler.process(args[0], handler.getCommandLineOptions(args[0], rest).getArguments(),
                    new OperationStatus());
        } finally {
            ResourcesPlugin.getWorkspace().save(true, null);
        }
    }

    private Integer printHelp(final String command) throws CoreException {
        for (final IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor(EXTENSION_POINT)) {
            final String name = element.getAttribute("command");
            if (command == null || command.equals(name)) {
                final ICommandLineArgHandler handler = (ICommandLineArgHandler) element
                        .createExecutableExtension("class");
                System.out.println(name + ": " + handler.getShortDescription(name));
                System.out.println(handler.getDetailedHelp(name, new String[0]));
            }
        }
        return 0;
    }

    private ICommandLineArgHandler findHandler(final String command) throws CoreException {
        for (final IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor(EXTENSION_POINT)) {
            if (command.equals(element.getAttribute("command"))) {
                return (ICommandLineArgHandler) element.createExecutableExtension("class");
            }
        }
        return null;
    }

    @Override
    public void stop() {
    }
}
