/*
 * Tests ModuleInfoReader on module property files, in which each key is a module type and its
 * value is a comma-separated list of Id, PreConfig and RecConfig entries. It covers the sample
 * file, empty configuration values, the file being closed after reading, and the exceptions for an
 * unknown or a missing entry key.
 */
package eb.tresos.oemas.essentialsdemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import eb.tresos.oemapilib.modules.ModuleConfiguration;
import eb.tresos.oemas.essentialsdemo.ModuleInfoReader.ModuleConfigParserException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ModuleInfoReaderTest {

	@Test
	public void readsEachModuleWithItsConfigurations() throws IOException {
		// Keys the modules by type so each one can be checked by name; toMap would throw if two
		// modules shared a type.
		final Map<String, ModuleConfiguration> modules = new ModuleInfoReader(new File(Sample.DIR, "modules.properties"))
				.getModules().stream().collect(Collectors.toMap(ModuleConfiguration::getModuleType, Function.identity()));

		assertEquals(2, modules.size());
		assertEquals("Can_0", modules.get("Can").getModuleId());
		assertEquals("CanPre", modules.get("Can").getPreConfiguration());
		assertEquals("CanRec", modules.get("Can").getRecommendedConfiguration());
		assertEquals("Dem_0", modules.get("Dem").getModuleId());
	}

	@Test
	public void readsEmptyConfigurationsAsNoneAndClosesTheFile(@TempDir Path dir) throws IOException {
		// Empty PreConfig and RecConfig values must come back as null rather than as empty
		// strings.
		final Path file = Files.writeString(dir.resolve("modules.properties"), "Can=Id=Can_0,PreConfig=,RecConfig=");

		final ModuleConfiguration module = new ModuleInfoReader(file.toFile()).getModules().iterator().next();

		assertEquals("Can_0", module.getModuleId());
		assertNull(module.getPreConfiguration());
		assertNull(module.getRecommendedConfiguration());
		// On Linux each entry in /proc/self/fd links to a file the process holds open, so none of
		// them may point at the properties file once getModules has returned.
		try (Stream<Path> openFiles = Files.list(Path.of("/proc/self/fd"))) {
			assertFalse(openFiles.anyMatch(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(file.toRealPath());
				} catch (IOException e) {
					return false; // closed since the listing
				}
			}));
		}
	}

	@Test
	public void rejectsUnknownAndMissingKeys(@TempDir Path dir) throws IOException {
		final File unknown = Files.writeString(dir.resolve("unknown.properties"),
				"Can=Id=Can_0,Foo=x,PreConfig=P,RecConfig=R").toFile();
		final File missing = Files.writeString(dir.resolve("missing.properties"), "Can=Id=Can_0,RecConfig=R").toFile();

		// The message lists the valid keys after the colon. replaceAll drops that list so the
		// check depends neither on the keys' order nor on their wording.
		assertEquals("Foo is not contained in range of valid keys: ",
				assertThrows(ModuleConfigParserException.class, () -> new ModuleInfoReader(unknown).getModules())
						.getMessage().replaceAll("keys: .*", "keys: "));
		// For a missing key, the message names the key and quotes the whole value it was looked
		// for in.
		assertEquals("PreConfig: no such key in Id=Can_0,RecConfig=R",
				assertThrows(ModuleConfigParserException.class, () -> new ModuleInfoReader(missing).getModules())
						.getMessage());
	}
}
