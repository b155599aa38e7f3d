package eb.tresos.oemas.essentialsdemo;

import eb.tresos.oemapilib.project.Project;

/**
 * In the command-line flow, transform runs after the project is imported and loaded.
 */
public interface ProjectTransformer {

	/**
	 * Transform a project and perform actions / create artifacts.
	 * @param project on which to perform
	 * @throws ProjectTransformationFailedException if any task in the <code>transform</code> process fails
	 */
	void transform(Project project) throws ProjectTransformationFailedException;
}
