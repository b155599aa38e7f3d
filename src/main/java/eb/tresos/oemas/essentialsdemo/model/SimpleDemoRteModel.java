package eb.tresos.oemas.essentialsdemo.model;

import java.util.Objects;

/**
 * Changes to the location are announced through the inherited propertyChangeSupport.
 */
public class SimpleDemoRteModel extends AbstractModelObject {
	
	// Property section for the location of the simple demo rte template archive / folder
	public static final String PROPERTY_SIMPLE_DEMO_RTE_LOCATION = "simpleDemoRteLocation";
	private String simpleDemoRteLocation;

	/**
	 * Returns a string with the path/uri to get the Simple demo rte template folder / zip.
	 * 
	 * @return filepath / uri to retrieve the Simple demo rte archive / folder.
	 */
	public String getSimpleDemoRteLocation() {
		return simpleDemoRteLocation;
	}

	/**
	 * Set the location of the Simple demo rte template folder / zip.
	 * The value is set into the internal model.
	 * 
	 * @param simpleDemoRteLocation path / uri to the archive / folder of the Simple demo RTE template.
	 */
	public void setSimpleDemoRteLocation(String simpleDemoRteLocation) {
		Objects.requireNonNull(simpleDemoRteLocation);
		// The old value is read before the assignment in the same argument list, so listeners
		// receive both old and new locations.
		propertyChangeSupport.firePropertyChange(PROPERTY_SIMPLE_DEMO_RTE_LOCATION, this.simpleDemoRteLocation,
				this.simpleDemoRteLocation = simpleDemoRteLocation);
	}
}
