package eb.tresos.oemas.essentialsdemo;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;

/**
 * Static helpers that copy the direct children of a directory or bundle entry when their names
 * match a glob.
 */
public class FileUtilsUtils {

    private static final String GLOB_PREFIX = "glob:"; //$NON-NLS-1$

    /**
     * Copies the contents of the folders matching the glob constraint in bundleEntryPath of the given bundle into the
     * destinationDirectory.
     * Example: FileUtilsUtils.copyFoldersFromBundle(FrameworkUtil.getBundle(this.getClass()),
     * "documents/cpp_swc", "srcs*", new File("C:/dest"));
     */
    public static void copyFoldersFromBundle(final Bundle bundle, final String bundleEntryPath, final String globFilter,
            final File destinationDirectory) throws URISyntaxException, IOException {
        Objects.requireNonNull(bundle);
        Objects.requireNonNull(bundleEntryPath);
        // new File(URI) accepts only file: URLs, so the bundle entry must resolve to a directory
        // on disk.
        final File srcDir = new File(FileLocator.resolve(bundle.getEntry(bundleEntryPath)).toURI());
        copyFoldersFromDirectory(srcDir, globFilter, destinationDirectory);
    }

    /**
     * Copies the contents of the folders matching the glob constraint in directory into the destinationDirectory.
     */
    public static void copyFoldersFromDirectory(final File sourceDirectory, final String globFilter,
            final File destinationDirectory) throws URISyntaxException, IOException {
        Objects.requireNonNull(sourceDirectory);
        Objects.requireNonNull(globFilter);
        Objects.requireNonNull(destinationDirectory);

        // The pattern is matched against paths relative to sourceDirectory, which for direct
        // children is just the name; "srcs*" matches "srcs1" but nothing nested. Files are skipped.
        final PathMatcher matcher = FileSystems.getDefault().getPathMatcher(GLOB_PREFIX + globFilter);

        final List<File> directories = Arrays.asList(sourceDirectory.listFiles()).stream()
                .filter(f -> f.isDirectory() && matcher.matches(sourceDirectory.toPath().relativize(f.toPath())))
                .collect(Collectors.toList());
        for (final File directory : directories) {
            // The contents of each match are merged straight into the destination, so a file in a
            // later match replaces one with the same name from an earlier match.
            FileUtils.copyDirectory(directory, destinationDirectory);
        }
    }

    /**
     * Copies the folders matching the glob constraint in bundleEntryPath of the given bundle to the
     * destinationDirectory.
     * Example:
     * FileUtilsUtils.copyFoldersFromBundleToDirectory(FrameworkUtil.getBundle(this.getClass()),
     * "documents/cpp_swc", "srcs*", new File("C:/dest"));
     */
    public static void copyFoldersFromBundleToDirectory(final Bundle bundle, final String bundleEntryPath,
            final String globFilter, final File destinationDirectory) throws URISyntaxException, IOException {
        Objects.requireNonNull(bundle);
        Objects.requireNonNull(bundleEntryPath);
        final File srcDir = new File(FileLocator.resolve(bundle.getEntry(bundleEntryPath)).toURI());
        copyFoldersFromDirectoryToDirectory(srcDir, globFilter, destinationDirectory);
    }

    /**
     * Copies the folders matching the glob constraint in directory to the destinationDirectory.
     */
    public static void copyFoldersFromDirectoryToDirectory(final File sourceDirectory, final String globFilter,
            final File destinationDirectory) throws URISyntaxException, IOException {
        Objects.requireNonNull(sourceDirectory);
        Objects.requireNonNull(globFilter);
        Objects.requireNonNull(destinationDirectory);

        final PathMatcher matcher = FileSystems.getDefault().getPathMatcher(GLOB_PREFIX + globFilter);
        final List<File> directories = Arrays.asList(sourceDirectory.listFiles()).stream()
                .filter(f -> matcher.matches(sourceDirectory.toPath().relativize(f.toPath())))
                .collect(Collectors.toList());

        for (final File directory : directories) {
            // Each matched folder is kept as a folder: "srcs1" ends up as destination/srcs1.
            FileUtils.copyToDirectory(directory, destinationDirectory);
        }
    }

    /**
     * Copies the files matching the glob constraint in bundleEntryPath of the given bundle to the
     * destinationDirectory.
     */
    public static void copyFilesFromBundle(final Bundle bundle, final String bundleEntryPath, final String globFilter,
            final File destinationDirectory) throws URISyntaxException, IOException {
        Objects.requireNonNull(bundle);
        Objects.requireNonNull(bundleEntryPath);
        final File srcDir = new File(FileLocator.resolve(bundle.getEntry(bundleEntryPath)).toURI());
        copyFilesFromDirectory(srcDir, globFilter, destinationDirectory);
    }

    /**
     * Copies the files matching the glob constraint in directory to the destinationDirectory.
     */
    public static void copyFilesFromDirectory(final File sourceDirectory, final String globFilter,
            final File destinationDirectory) throws URISyntaxException, IOException {
        Objects.requireNonNull(sourceDirectory);
        Objects.requireNonNull(globFilter);
        Objects.requireNonNull(destinationDirectory);

        final PathMatcher matcher = FileSystems.getDefault().getPathMatcher(GLOB_PREFIX + globFilter);

        final List<File> files = new ArrayList<>();
        // Only direct children that are files are checked; directories are not copied.
        for (final File file : sourceDirectory.listFiles()) {
            final Path relativePath = sourceDirectory.toPath().relativize(file.toPath());
            if (file.isFile() && matcher.matches(relativePath)) {
                files.add(file);
            }
        }

        for (final File file : files) {
            FileUtils.copyFileToDirectory(file, destinationDirectory);
        }
    }
}
