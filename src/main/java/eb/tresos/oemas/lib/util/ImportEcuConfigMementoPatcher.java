package eb.tresos.oemas.lib.util;

import eb.tresos.oemapilib.project.Project;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * The memento of an ImportEcuConfig wizard configuration (.prefs/&lt;name&gt;.xml) still points at
 * the project it was recorded in: the root attribute "project" holds that project's location and
 * each child "file" has a "path" under it. The patcher re-points both at the given project.
 */
public class ImportEcuConfigMementoPatcher {

	private static final String ATTR_PROJECT = "project";
	private static final String ATTR_PATH = "path";

	public static void patch(Project project, String wizardConfigName) throws IOException {
		final String newLocation = project.toEclipseProject().getLocation().toOSString();
		final File mementoFile = new File(new File(newLocation, ".prefs"), wizardConfigName + ".xml");
		final XMLMemento memento;
		try (Reader reader = new FileReader(mementoFile)) {
			memento = XMLMemento.createReadRoot(reader);
		} catch (WorkbenchException e) {
			throw new IOException("Cannot read " + mementoFile, e);
		}
		final String oldLocation = memento.getString(ATTR_PROJECT);
		memento.putString(ATTR_PROJECT, newLocation);
		for (IMemento file : memento.getChildren("file")) {
			final String path = file.getString(ATTR_PATH);
			if (oldLocation != null && path != null && path.startsWith(oldLocation)) {
				file.putString(ATTR_PATH, newLocation + path.substring(oldLocation.length()));
			}
		}
		try (Writer writer = new FileWriter(mementoFile)) {
			memento.save(writer);
		}
	}
}
