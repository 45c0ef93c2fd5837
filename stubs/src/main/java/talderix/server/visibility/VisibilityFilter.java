/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.visibility;

import talderix.server.core.Unit;

/** No player views are kept here, so there is nothing to remove a unit from. */
public class VisibilityFilter {
	public void deleteUnit(Unit unit, double x, double y) {
	}
}
