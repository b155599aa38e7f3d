/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package eb.tresos.oemapilib;

import eb.tresos.oemapilib.project.Project;

/** Code generation; the stand-in generates nothing and records the run with the project. */
public class CodeGenerators {

    public static void generate(final Project project, final String mode, final String generator) {
        project.record(Projects.GENERATORS, mode + ":" + generator);
    }
}
