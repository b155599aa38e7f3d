package eb.tresos.oemas.essentialsdemo.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Changes to either property are announced through the inherited propertyChangeSupport.
 */
public class BasicTemplateModel extends AbstractModelObject {
	
	// Following block handles the property "moduleTypeToIdMap"
	public static final String PROPERTY_MODULE_TYPE_TO_ID_MAP = "moduleTypeToIdMap";
	private Map<String, String> moduleTypeToIdMap = new HashMap<String, String>();
	
	/**
	 * Get the map with all the basic parameters taken from the Basic template
	 * @return map (copy) with all BasicTemplates property values 
	 */
	public Map<String, String> getModuleTypeToIdMap() {
		// A copy is returned so callers cannot change the stored map without firing an event.
		return new HashMap<>(moduleTypeToIdMap);
	}
	
	/**
	 * Saves a copy of the given map
	 * 
	 * @param moduleTypeToIdMap which is copied in the internal model
	 */
	public void setModuleTypeToIdMap(Map<String, String> moduleTypeToIdMap) {
		Objects.requireNonNull(moduleTypeToIdMap);
		// Arguments are evaluated left to right, so the old map is captured before the field is
		// replaced by a copy of the new one.
		propertyChangeSupport.firePropertyChange(PROPERTY_MODULE_TYPE_TO_ID_MAP, this.moduleTypeToIdMap,
				this.moduleTypeToIdMap = new HashMap<>(moduleTypeToIdMap));
	}

	// Property section for the location of the basic template archive / folder
	public static final String PROPERTY_BASIC_TEMPLATE_LOCATION = "basicTemplateLocation";
	private String basicTemplateLocation;

	/**
	 * Returns a string with the path/uri to get the Simple demo basic template folder / zip.
	 * 
	 * @return filepath / uri to retrieve the Simple demo archive / folder.
	 */
	public String getBasicTemplateLocation() {
		return basicTemplateLocation;
	}

	/**
	 * Set the location of the Simple demo basic template folder / zip.
	 * 
	 * @param basicTemplateLocation set the basic template location for the import into the model
	 */
	public void setBasicTemplateLocation(String basicTemplateLocation) {
		// Null is rejected, so once set the location can never be cleared.
		Objects.requireNonNull(basicTemplateLocation);
		propertyChangeSupport.firePropertyChange(PROPERTY_BASIC_TEMPLATE_LOCATION, this.basicTemplateLocation,
				this.basicTemplateLocation = basicTemplateLocation);
	}

}
