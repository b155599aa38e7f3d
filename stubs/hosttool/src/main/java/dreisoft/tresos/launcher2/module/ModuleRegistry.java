/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package dreisoft.tresos.launcher2.module;

import java.util.Arrays;

/**
 * The ECU types the installed modules support, taken from the system property hosttool.ecuTypes
 * that the launcher passes ("target:derivate" pairs separated by commas); none set, none.
 */
public class ModuleRegistry {

    public static final String ECU_TYPES_PROPERTY = "hosttool.ecuTypes";

    public static EcuType[] getSupportedEcuTypes() {
        return Arrays.stream(System.getProperty(ECU_TYPES_PROPERTY, "").split(",")).map(String::trim)
                .filter(pair -> !pair.isEmpty()).map(pair -> pair.split(":", 2))
                .map(pair -> new EcuType(pair[0], pair.length > 1 ? pair[1] : "")).toArray(EcuType[]::new);
    }

    public static class EcuType {

        private final String target;
        private final String derivate;

        public EcuType(final String target, final String derivate) {
            this.target = target;
            this.derivate = derivate;
        }

        public String getTarget() {
            return target;
        }

        public String getDerivate() {
            return derivate;
        }

        @Override
        public String toString() {
            return target + ":" + derivate;
        }
    }
}
