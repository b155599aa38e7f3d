package eb.tresos.oemas.essentialsdemo;

import eb.tresos.oemapilib.modules.ModuleConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Class that reads a module properties file and extracts for each module the necessary properties that are needed to
 * create a new Oemas Essentials project.
 *
 */
public class ModuleInfoReader {

	/**
	 * Constant if the module does not define a pre-configuration
	 */
	private static final String NO_PRECONFIG = "";

	/**
	 * Constant if the module does not have a recommended configuration
	 */
	private static final String NO_RECCONFIG = "";

	/**
	 * Constant for the module id key
	 */
	public static final String KEY_MODULEID = "Id";
	
	/**
	 * Constant for the pre-configuration key
	 */
	public static final String KEY_PRECONFIG = "PreConfig";

	/**
	 * Constant for the recommended configuration key
	 */
	public static final String KEY_RECCONFIG = "RecConfig";
	
	/**
	 * Set of valid keys
	 */
	private Set<String> moduleInfoKeys = new HashSet<>(Arrays.asList(KEY_MODULEID, KEY_PRECONFIG, KEY_RECCONFIG));
	
	/**
	 * Path to the module info file
	 */
	private File inputFile;

	/**
	 * Creates an instance of a {@link ModuleInfoReader} to extract module informations from an input file (modules.properties)
	 * @param inputFile the properties file from which the module information is read.
	 * @throws IOException In case an input / output problem occurs
	 */
	public ModuleInfoReader(File inputFile) throws IOException {
		// The file is only stored here; it is opened and read on each getModules call, so a
		// missing or unreadable file surfaces there, not at construction.
		this.inputFile = Objects.requireNonNull(inputFile);
	}

	/**
	 * Gets the information required to add an instance of all modules to an Oemas Essentials project. In case an entry
	 * cannot be parsed, a {@link ModuleConfigParserException} is thrown.
	 *
	 * @return Collection of {@link ModuleConfiguration} objects for all modules that need to be added.
	 * @throws IOException In case an input / output problem occurs
	 */
	public Collection<ModuleConfiguration> getModules() throws IOException {
		FileInputStream inStream = new FileInputStream(inputFile);
		Collection<ModuleConfiguration> modules = new ArrayList<ModuleConfiguration>();
		Properties properties = new Properties();
		try (inStream) {
			properties.load(inStream);
		}
		// Each property key is taken as the module type and its value as the info entry, e.g.
		// "Can=Id=Can_0,PreConfig=P,RecConfig=R". Iteration follows the property name set, so the
		// result order is not fixed.
		for (String moduleType : properties.stringPropertyNames()) {
			String moduleInfo = properties.getProperty(moduleType);
			if (moduleInfo != null) {
				// Id, RecConfig and PreConfig are each looked up separately; if any is missing,
				// parseModuleInfo throws and no module is returned at all.
				ModuleConfiguration module = new ModuleConfiguration(moduleType, parseModuleInfo(moduleInfo, KEY_MODULEID));
				String recConfig = parseModuleInfo(moduleInfo, KEY_RECCONFIG);
				module.setRecommendedConfiguration(NO_RECCONFIG.equals(recConfig) ? null : recConfig);
				String preConfig = parseModuleInfo(moduleInfo, KEY_PRECONFIG);
				module.setPreConfiguration(NO_PRECONFIG.equals(preConfig) ? null : preConfig);
				modules.add(module);
			} else {
				String message = String.format("No entry for module type %s available", moduleType);
				throw new NoSuchElementException(message);
			}
		}
		return modules;
	}

	/**
	 * Parses the module info entry of a given module to find the value for a given key
	 *
	 * @param moduleInfo entry of the module in the properties file
	 * @param key for which the value is searched
	 * @return value matching the given key
	 * @throws ModuleConfigParserException no value for the key is available in the given module info
	 */
	private String  parseModuleInfo(String moduleInfo, String key) throws ModuleConfigParserException {
		// Pairs are split on whitespace or commas, so "Id=A, RecConfig=B" yields "Id=A" and
		// "RecConfig=B"; a value cannot contain any of these characters.
		StringTokenizer moduleInfoTokenizer = new StringTokenizer(moduleInfo," \t\n\r\f,");
		while (moduleInfoTokenizer.hasMoreTokens()) {
			String keyVal = moduleInfoTokenizer.nextToken();
			StringTokenizer keyValTokenizer = new StringTokenizer(keyVal,"=");
			String keyParsed = keyValTokenizer.nextToken();
			
			// Validation runs before the key comparison, so an unknown key placed before the
			// wanted key rejects the whole entry even though the wanted key is present.
			checkValidKey(keyParsed);

			if (key.equals(keyParsed)) {
				// Only the text up to the next '=' is returned: "Id=a=b" gives "a", "PreConfig=" gives "".
				return keyValTokenizer.hasMoreTokens() ? keyValTokenizer.nextToken() : "";
			}
		}
		// Example message: "PreConfig: no such key in Id=Can_0,RecConfig=R".
		throw new ModuleConfigParserException(String.format("%s: no such key in %s", key, moduleInfo));
	}
	
	/**
	 * Checks whether the tokenized <code>keyParsed</code> is a valid module configuration key.
	 * @param keyParsed tokenized string
	 * @throws ModuleConfigParserException if the keyParsed is not contained in @see ModuleInfoReader.moduleInfoKeys
	 */
	protected void checkValidKey(String keyParsed) throws ModuleConfigParserException {
		// Matching is exact and case-sensitive: "id" or "Id " is rejected.
		if(!moduleInfoKeys.contains(keyParsed)) {
			String message = String.format("%s is not contained in range of valid keys: %s",
										 keyParsed, String.join(", ", moduleInfoKeys));
			throw new ModuleConfigParserException(message);
		}
	}
	
	/**
	 * Exception class extend {@link RuntimeException} that is thrown if a module info entry cannot be parsed.
	 *
	 */
	public class ModuleConfigParserException extends RuntimeException {
		/**
		 * Default serial version ID.
		 */
		private static final long serialVersionUID = -3005149330298731717L;

		/**
		 * Create a new {@link ModuleConfigParserException}
		 *
		 * @param message the detailed message
		 */
		public ModuleConfigParserException(String message) {
			// Unchecked, so getModules and its callers need not declare it.
			super(message);
		}
	}
}
