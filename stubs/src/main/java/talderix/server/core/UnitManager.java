/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class UnitManager {
	private final Map<Integer, Unit> units = new LinkedHashMap<>();

	public void addUnit(Unit unit) {
		units.put(unit.getHandle(), unit);
	}

	public Unit getUnit(int handle) {
		return units.get(handle);
	}

	/** A copy, so a caller may delete units while it goes through them. */
	public Collection getAllUnits() {
		return new ArrayList<>(units.values());
	}

	public void deleteUnit(Unit unit, double x, double y) {
		units.remove(unit.getHandle());
	}
}
