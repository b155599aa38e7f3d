/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package eb.tresos.oemapilib;

import eb.tresos.oemapilib.project.Project;
import eb.tresos.oemapilib.project.Project.ProjectProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Importers and exporters. The stand-in's importer reads the project's system/*.arxml and makes
 * one system path per AUTOSAR SYSTEM element: /&lt;package short names&gt;/&lt;system short name&gt;.
 */
public class ImExporters {

    public static void runImporter(final Project project, final String importerId) {
        final List<String> systemPaths = new ArrayList<>();
        final File[] files = Projects.getFolder(project, "system").listFiles((dir, name) -> name.endsWith(".arxml"));
        for (final File file : files == null ? new File[0] : files) {
            final NodeList systems = Projects.readXml(file).getElementsByTagName("SYSTEM");
            for (int i = 0; i < systems.getLength(); i++) {
                String path = "";
                for (Node node = systems.item(i); node instanceof Element; node = node.getParentNode()) {
                    if (node == systems.item(i) || "AR-PACKAGE".equals(node.getNodeName())) {
                        path = "/" + shortName((Element) node) + path;
                    }
                }
                systemPaths.add(path);
            }
        }
        final ProjectProperties properties = project.getProperties();
        properties.setAvailableSystemPaths(systemPaths);
        project.setProperties(properties);
        project.record(Projects.IMPORTERS, importerId);
    }

    private static String shortName(final Element element) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if ("SHORT-NAME".equals(child.getNodeName())) {
                return child.getTextContent().trim();
            }
        }
        return "";
    }
}
