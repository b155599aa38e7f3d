package eb.tresos.oemas.essentialsdemo.model;

import eb.tresos.oemapilib.modules.ModuleConfiguration;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

/**
 * Holds the inputs for creating the demo project; every field is non-null once constructed, and
 * the setter keeps that rule.
 */
public class EssentialsDemoModel 
{
	/**
	 * Collection of modules to be added to the project.
	 */
	private Collection<ModuleConfiguration> modules;

	/**
	 * Path to the location of the project template directory
	 */
	private File projectTemplateDir;

	/**
	 * ID of the system description importer to be used
	 */
	private String systemDescriptionImporterId;

	/**
	 * Path to the Ecu instance in the system description
	 */
	private String ecuInstancePath;

	/**
	 * ID of the Workflow Multi-Task Wizard that should be executed
	 */
	private String workflowMultiTaskWizardId;
	


	/**
	 * ID of the Workflow Multi-Task Wizard that should be executed
	 * 
	 * @return ID of the Workflow multitask wizard 
	 */
	public String getWorkflowMultiTaskWizardId() {
		return workflowMultiTaskWizardId;
	}

	/**
	 * Saves the ID of the Workflow Multi-Task Wizard that should be executed
	 * 
	 * @param workflowMultiTaskWizardId to be saved internally
	 */
	public void setWorkflowMultiTaskWizardId(String workflowMultiTaskWizardId) {
		// The only field with a setter; all others are fixed at construction.
		this.workflowMultiTaskWizardId = Objects.requireNonNull(workflowMultiTaskWizardId);
	}

	/**
	 * Creates an Essentials Demo model instance
	 *
	 * @param modules The module configurations contained in the essentials demo project
	 * @param projectTemplateDir The project template directory
	 * @param systemDescriptionImporterId The ID of the system description importer to be used
	 * @param ecuInstancePath The instance path of the ECU Type
	 * @param workflowMultiTaskWizardId The ID of the Workflow Multi-Task Wizard that should be executed
	 */
	public EssentialsDemoModel(Collection<ModuleConfiguration> modules, File projectTemplateDir,
			String systemDescriptionImporterId, String ecuInstancePath, String workflowMultiTaskWizardId) {
		// The collection is stored by reference, so later changes made by the caller to it are
		// visible through getModules.
		this.modules = Objects.requireNonNull(modules);
		this.projectTemplateDir = Objects.requireNonNull(projectTemplateDir);
		this.systemDescriptionImporterId = Objects.requireNonNull(systemDescriptionImporterId);
		this.ecuInstancePath = Objects.requireNonNull(ecuInstancePath);
		this.workflowMultiTaskWizardId = Objects.requireNonNull(workflowMultiTaskWizardId);
	}

	/**
	 * Gets the modules contained in the essentials demo.
	 * @return Collection of module configurations contained in the essentials demo
	 */
	public Collection<ModuleConfiguration> getModules() {
		// A read-only view: callers cannot add or remove modules, but it still reflects the stored
		// collection.
		return Collections.unmodifiableCollection(modules);
	}

	/**
	 * Gets the location of the project template directory.
	 * @return project template directory
	 */
	public File getProjectTemplateDir() {
		// The same File instance given to the constructor is returned.
		return projectTemplateDir;
	}

	/**
	 * Gets the ID of the system description importer to be used.
	 * @return system description importer ID
	 */
	public String getSystemDescriptionImporterId() {
		return systemDescriptionImporterId;
	}

	/**
	 * Gets the instance path of the ECU Type.
	 * @return instance path of the ECU Type
	 */
	public String getEcuInstancePath() {
		return ecuInstancePath;
	}	
}
