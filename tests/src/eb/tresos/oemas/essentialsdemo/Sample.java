package eb.tresos.oemas.essentialsdemo;

import eb.tresos.oemapilib.project.Project;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.ResourcesPlugin;

/** The sample input that the README's run uses too, and the saved state of created projects. */
public final class Sample {

	public static final File DIR = new File(System.getProperty("sample"));

	public static File projectDir(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().append(name).toFile();
	}

	public static Properties state(String projectName) throws IOException {
		final Properties state = new Properties();
		try (InputStream in = new FileInputStream(new File(projectDir(projectName), Project.STATE_FILE))) {
			state.load(in);
		}
		return state;
	}
}
