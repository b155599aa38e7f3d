/*
 * Exercises the copy helpers in FileUtilsUtils on two sources, a template folder of the sample and
 * entries of the plug-in bundle, each with a wildcard name filter. The helper kinds differ in what
 * lands in the target: a matching folder's contents, the matching folder itself, or matching
 * files.
 */
package eb.tresos.oemas.essentialsdemo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class FileUtilsUtilsTest {

	private static final String XSL = "remove_splittag_and_splitim_importerinfo.xsl";

	@Test
	public void copiesMatchingChildrenOfADirectory(@TempDir Path dir) throws Exception {
		final File template = new File(Sample.DIR, "template");
		final File contents = dir.resolve("contents").toFile();
		final File folders = dir.resolve("folders").toFile();
		final File files = dir.resolve("files").toFile();

		// With sys* both system and systemmod match, and the contents variant puts what they hold
		// directly into contents, so Demo.arxml sits at its top and no system folder exists there.
		FileUtilsUtils.copyFoldersFromDirectory(template, "sys*", contents);
		FileUtilsUtils.copyFoldersFromDirectoryToDirectory(template, "sys*", folders);
		FileUtilsUtils.copyFilesFromDirectory(new File(template, ".prefs"), "ImportEcuConfig_*", files);

		assertTrue(new File(contents, "Demo.arxml").isFile());
		assertFalse(new File(contents, "system").exists());
		assertTrue(new File(folders, "system/Demo.arxml").isFile());
		assertTrue(new File(folders, "systemmod").isDirectory());
		// splitconfig does not match sys*, so it is left behind.
		assertFalse(new File(folders, "splitconfig").exists());
		// list gives no fixed order, so the names are sorted before they are compared.
		final String[] copied = files.list();
		Arrays.sort(copied);
		assertArrayEquals(new String[] { "ImportEcuConfig_Com.xml", "ImportEcuConfig_Diag.xml" }, copied);
	}

	@Test
	public void copiesMatchingChildrenOfABundleEntry(@TempDir Path dir) throws Exception {
		final Bundle bundle = FrameworkUtil.getBundle(FileUtilsUtils.class);

		// At the bundle root xs* matches the xsl folder, so its stylesheet lands directly in
		// contents in the first call and under folders/xsl in the second.
		FileUtilsUtils.copyFoldersFromBundle(bundle, "/", "xs*", dir.resolve("contents").toFile());
		FileUtilsUtils.copyFoldersFromBundleToDirectory(bundle, "/", "xs*", dir.resolve("folders").toFile());
		FileUtilsUtils.copyFilesFromBundle(bundle, "xsl", "*.xsl", dir.resolve("files").toFile());

		assertTrue(dir.resolve("contents").resolve(XSL).toFile().isFile());
		assertTrue(dir.resolve("folders/xsl").resolve(XSL).toFile().isFile());
		assertTrue(dir.resolve("files").resolve(XSL).toFile().isFile());
	}
}
