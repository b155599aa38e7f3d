package eb.tresos.oemas.essentialsdemo.cli;

import dreisoft.tresos.application.core.commandline.CommandlineManager;
import dreisoft.tresos.application.core.commandline.ICommandLineArgHandler;
import dreisoft.tresos.launcher2.project.ProjectManager;
import dreisoft.tresos.lib2.platform.IExitCode;
import dreisoft.tresos.lib2.util.CommandLineOptions;
import dreisoft.tresos.lib2.util.OperationStatus;

import eb.tresos.oemapilib.Projects;
import eb.tresos.oemapilib.project.Project;
import eb.tresos.oemas.essentialsdemo.EssentialsDemoCreatorTC29XT;
import eb.tresos.oemas.essentialsdemo.ProjectTransformationFailedException;
import eb.tresos.oemas.essentialsdemo.model.EssentialsDemoModel;
import eb.tresos.oemas.lib.ConfigurationReader;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;

public class CreateNewProjectCommandLineArgHandler implements ICommandLineArgHandler {

	/** Current line separator "system dependent" */
	private static String lineSeparator = System.lineSeparator();

	/** The path separator */
	private static final String FILESEPARATOR = "/";
	
	/** The createProject command help text */
	//@formatter:off
	private static final String CREATENEWPROJECT_HELP_TEXT =
			  "tresos_cmd.bat -data <workspace_location> createProject -config <config.properties>" + " <project_name>" + lineSeparator
			+ lineSeparator
			+ "Description:" + lineSeparator
			+ "------------" + lineSeparator
			+ "Creates a new Configuration project based on the given configuration file." + lineSeparator
			+ lineSeparator
			+ "Options:" + lineSeparator
			+ "--------" + lineSeparator
			+ "    -data <workspace_location>   Workspace location" + lineSeparator
			+ "    createProject                Create a new configuration project" + lineSeparator
			+ "    -config <config.properties>  Configuration properties file" + lineSeparator
			+ "    <project_name>               Name of the project" + lineSeparator;

	//@formatter:on


	@Override
	public CommandLineOptions getCommandLineOptions(String command, String[] args) {
		// The raw arguments are wrapped as they are, with no option definitions attached.
		return new CommandLineOptions(args);
	}

	@Override
	public String getDetailedHelp(String command, String[] args) {
		return CREATENEWPROJECT_HELP_TEXT;
	}

	@Override
	public String getDetailedHelpForSubMode(String command, String subMode) {
		return null;
	}

	@Override
	public String getShortDescription(String command) {
		return "Creates new configuration project";
	}

	@Override
	public String getShortDescriptionForSubMode(String command, String subMode) {
		return null;
	}

	@Override
	public List<String> getSubModes(String command) {
		return null;
	}

	@Override
	public int process(String command, List<String> args, OperationStatus status) {
		Assert.isNotNull(command);
		Assert.isNotNull(args);
		Assert.isNotNull(status);

		new CommandlineManager().printWorkspaceInfo();

		// For example, ["-config", "cfg.properties", "Demo"] passes this check; a different order
		// or count prints the help and returns 1.
		if ( args.size() == 3 && "-config".equals(args.get(0))) {
			
			// Read arguments
			final String configFilePath = args.get(1);
			final String projectName = args.get(2);
			
			// Initialization reports its outcome only through status, so status is checked before
			// any project work starts.
			ProjectManager.init(null, status);
			if (status.isOk()) {
				try {
					ConfigurationReader configReader = new ConfigurationReader(new File(configFilePath));
					// The target is built by appending "/" and the name to the workspace root URI
					// as text, so a name with characters not allowed in a URI gives
					// URISyntaxException and exit code 1.
					URI targetLocationUri = new URI(ResourcesPlugin.getWorkspace().getRoot().getLocationURI() + FILESEPARATOR + projectName);
					URI sourceLocationUri = new URI(configReader.getInputProjectUri());
					
					// Import the source project into the workspace and load it
					Project project = Projects.importProject(sourceLocationUri, targetLocationUri, projectName);
					// Loading follows the import so the creator receives a loaded project.
					Projects.loadProject(project);

					// File(URI) accepts only an absolute hierarchical file URI and throws
					// IllegalArgumentException for others, which this catch does not cover.
					File projectTemplateDir = new File(new URI(configReader.getProjectTemplateUrl()));
					EssentialsDemoModel model = new EssentialsDemoModel(configReader.getModules(),
							projectTemplateDir, configReader.getSystemDescriptionImporterId(),
							configReader.getEcuInstancePath(),
							configReader.getWorkflowMultiTaskWizardId());
					EssentialsDemoCreatorTC29XT creator = new EssentialsDemoCreatorTC29XT(model);
					creator.transform(project);
					return IExitCode.OK;
				} catch (IOException | URISyntaxException | ProjectTransformationFailedException e) {
					e.printStackTrace(System.err);
					// Failures use the same exit code 1 as the argument and initialization
					// failures.
					return 1;
				}
			} else {
				// display error
				System.err.println(status);
			}
		} else {
			System.err.println(CREATENEWPROJECT_HELP_TEXT);
		}
		// Reached only after invalid arguments or a failed initialization.
		return 1;
	}
}
