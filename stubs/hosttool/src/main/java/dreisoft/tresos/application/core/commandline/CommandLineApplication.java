/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package dreisoft.tresos.application.core.commandline;

import dreisoft.tresos.lib2.util.OperationStatus;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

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
        final Map<String, ICommandLineArgHandler> handlers = handlers();
        if (args.length == 0 || "help".equals(args[0])) {
            handlers.forEach((name, handler) -> {
                if (args.length < 2 || args[1].equals(name)) {
                    System.out.println(name + ": " + handler.getShortDescription(name));
                    System.out.println(handler.getDetailedHelp(name, new String[0]));
                }
            });
            return 0;
        }
        final ICommandLineArgHandler handler = handlers.get(args[0]);
        if (handler == null) {
            System.err.println("Unknown command: " + args[0] + "; commands: " + handlers.keySet());
            return 1;
        }
        final String[] rest = Arrays.copyOfRange(args, 1, args.length);
        try {
            return handler.process(args[0], handler.getCommandLineOptions(args[0], rest).getArguments(),
                    new OperationStatus());
        } finally {
            // Without it the workspace exits with unsaved changes.
            ResourcesPlugin.getWorkspace().save(true, null);
        }
    }

    /** The handlers that bundles registered, by command. */
    private Map<String, ICommandLineArgHandler> handlers() throws CoreException {
        final Map<String, ICommandLineArgHandler> handlers = new LinkedHashMap<>();
        for (final IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor(EXTENSION_POINT)) {
            handlers.put(element.getAttribute("command"),
                    (ICommandLineArgHandler) element.createExecutableExtension("class"));
        }
        return handlers;
    }

    @Override
    public void stop() {
    }
}
