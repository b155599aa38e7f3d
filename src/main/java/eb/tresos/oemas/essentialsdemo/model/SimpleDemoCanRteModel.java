package eb.tresos.oemas.essentialsdemo.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Changes to either property are announced through the inherited propertyChangeSupport.
 */
public class SimpleDemoCanRteModel extends AbstractModelObject {
	
	
	// Following block handles the property "moduleTypeToIdMap"
	public static final String PROPERTY_MODULE_TYPE_TO_ID_MAP = "moduleTypeToIdMap";
	private Map<String, String> moduleTypeToIdMap = new HashMap<String, String>();

	
	/**
	 * Get the map with all the basic parameters taken from the SimpleDemo Can RTE template
	 * @return map (copy) with all Simple_Demo_Can_Rte_Template property values 
	 */
	public Map<String, String> getModuleTypeToIdMap() {
		// A copy is returned so callers cannot change the stored map without firing an event.
		return new HashMap<>(moduleTypeToIdMap);
	}
	
	/**
	 * Saves a copy of the given map
	 * 
	 * @param moduleTypeToIdMap Saves a copy of the given map internally
	 */
	public void setModuleTypeToIdMap(Map<String, String> moduleTypeToIdMap) {
		Objects.requireNonNull(moduleTypeToIdMap);
		// Arguments are evaluated left to right, so the old map is captured before the field is
		// replaced by a copy of the new one.
		propertyChangeSupport.firePropertyChange(PROPERTY_MODULE_TYPE_TO_ID_MAP, this.moduleTypeToIdMap,
				this.moduleTypeToIdMap = new HashMap<>(moduleTypeToIdMap));
	}

	// Property section for the location of the simple demo can rte template archive / folder
	public static final String PROPERTY_SIMPLE_DEMO_CAN_RTE_LOCATION = "simpleDemoCanRteLocation";
	private String simpleDemoCanRteLocation;

	/**
	 * Returns a string with the path/uri to get the Simple demo Can RTE template folder / zip.
	 * 
	 * @return filepath / uri to retrieve the Simple demo Can RTE archive / folder.
	 */
	public String getSimpleDemoCanRteLocation() {
		return simpleDemoCanRteLocation;
	}

	/**
	 * Set the location of the Simple demo Can RTE template folder / zip.
	 * 
	 * @param simpleDemoCanRteLocation path / uri to the archive / folder of the Simple demo Can RTE template.
	 */
	public void setSimpleDemoCanRteLocation(String simpleDemoCanRteLocation) {
		// Null is rejected, so once set the location can never be cleared.
		Objects.requireNonNull(simpleDemoCanRteLocation);
		propertyChangeSupport.firePropertyChange(PROPERTY_SIMPLE_DEMO_CAN_RTE_LOCATION, this.simpleDemoCanRteLocation,
				this.simpleDemoCanRteLocation = simpleDemoCanRteLocation);
	}
}
