/*
 * Checks that the model setters fire property change events carrying the old and the new value,
 * and that a removed listener hears no further events.
 */
package eb.tresos.oemas.essentialsdemo.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class ModelTest {

	@Test
	public void settersSendOldAndNewValueToListeners() {
		final List<String> events = new ArrayList<>();
		final PropertyChangeListener listener = (PropertyChangeEvent e) -> events
				.add(e.getPropertyName() + ":" + e.getOldValue() + "->" + e.getNewValue());
		final BasicTemplateModel basic = new BasicTemplateModel();
		final SimpleDemoCanRteModel canRte = new SimpleDemoCanRteModel();
		final SimpleDemoRteModel rte = new SimpleDemoRteModel();
		basic.addPropertyChangeListener(listener);
		canRte.addPropertyChangeListener(listener);
		rte.addPropertyChangeListener(listener);

		basic.setBasicTemplateLocation("basic1");
		basic.setBasicTemplateLocation("basic2");
		// The old map value is reported as {}, so each model starts with an empty map rather than
		// null.
		basic.setModuleTypeToIdMap(Map.of("Can", "Can_0"));
		canRte.setSimpleDemoCanRteLocation("canRte");
		canRte.setModuleTypeToIdMap(new HashMap<>(Map.of("Dem", "Dem_0")));
		rte.setSimpleDemoRteLocation("rte");
		// Once the listener is removed, the last set goes unheard, so the expected events end with
		// rte.
		rte.removePropertyChangeListener(listener);
		rte.setSimpleDemoRteLocation("unheard");

		assertEquals(Arrays.asList("basicTemplateLocation:null->basic1", "basicTemplateLocation:basic1->basic2",
				"moduleTypeToIdMap:{}->{Can=Can_0}", "simpleDemoCanRteLocation:null->canRte",
				"moduleTypeToIdMap:{}->{Dem=Dem_0}", "simpleDemoRteLocation:null->rte"), events);
	}
}
