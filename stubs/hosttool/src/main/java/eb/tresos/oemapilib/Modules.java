/*
 * Stand-in for the host tool's API (the host tool is proprietary and not to be had): only the
 * members the plug-in calls, doing plain work on the workspace and the project folder.
 */
package eb.tresos.oemapilib;

import eb.tresos.oemapilib.modules.ModuleConfiguration;
import eb.tresos.oemapilib.project.Project;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Modules of a project: each is kept as config/&lt;Id&gt;.xdm. */
public class Modules {

    public static void addModule(final Project project, final ModuleConfiguration module) {
        final Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (final ParserConfigurationException e) {
            throw new OemApiLibRuntimeException("Cannot add module " + module.getModuleId(), e);
        }
        final Element root = document.createElement("datamodel");
        root.setAttribute("type", module.getModuleType());
        root.setAttribute("id", module.getModuleId());
        if (module.getPreConfiguration() != null) {
            root.setAttribute("preConfiguration", module.getPreConfiguration());
        }
        if (module.getRecommendedConfiguration() != null) {
            root.setAttribute("recommendedConfiguration", module.getRecommendedConfiguration());
        }
        document.appendChild(root);
        Projects.writeXml(document, new File(Projects.getFolder(project, "config"), module.getModuleId() + ".xdm"));
        project.record(Projects.MODULES, module.getModuleId());
        Projects.refresh(project);
    }
}
