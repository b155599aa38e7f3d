package eb.tresos.oemas.lib;

import eb.tresos.oemapilib.modules.ModuleConfiguration;
import eb.tresos.oemas.essentialsdemo.ModuleInfoReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Collection;
import java.util.Objects;
import java.util.Properties;

/**
 * Reads the configuration file of a new project, e.g.
 * <pre>
 * inputProjectUri=input
 * projectTemplateUrl=template
 * modules=modules.properties
 * systemDescriptionImporterId=SystemExtract_SystemModel
 * ecuInstancePath=/System/EcuInstance
 * workflowMultiTaskWizardId=MultiTask_SysRestore
 * </pre>
 * Locations (the first three keys) are URIs or paths; relative ones are resolved against the
 * configuration file's folder.
 */
public class ConfigurationReader {

	private final URI baseUri;

	private final Properties properties = new Properties();

	public ConfigurationReader(File configFile) throws IOException {
		this.baseUri = configFile.getAbsoluteFile().getParentFile().toURI();
		try (InputStream in = new FileInputStream(configFile)) {
			properties.load(in);
		}
	}

	private String get(String key) {
		return Objects.requireNonNull(properties.getProperty(key), key + " is missing in the configuration file");
	}

	private URI getLocation(String key) {
		return baseUri.resolve(get(key));
	}

	public String getInputProjectUri() {
		return getLocation("inputProjectUri").toString();
	}

	public String getProjectTemplateUrl() {
		return getLocation("projectTemplateUrl").toString();
	}

	/** The modules listed in the modules.properties file named by the key "modules". */
	public Collection<ModuleConfiguration> getModules() throws IOException {
		return new ModuleInfoReader(new File(getLocation("modules"))).getModules();
	}

	public String getSystemDescriptionImporterId() {
		return get("systemDescriptionImporterId");
	}

	public String getEcuInstancePath() {
		return get("ecuInstancePath");
	}

	public String getWorkflowMultiTaskWizardId() {
		return get("workflowMultiTaskWizardId");
	}
}
