/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.automaton;

import talderix.server.core.UnitEvent;

/** The unit event goes at once to the units on the cell; the automaton is updated after time. */
public class AutomatonReturnQueueSelf extends AutomatonReturn {
	private final double time;
	private final UnitEvent unitEvent;

	public AutomatonReturnQueueSelf(double time, UnitEvent unitEvent) {
		this.time = time;
		this.unitEvent = unitEvent;
	}

	public double getTime() {
		return time;
	}

	public UnitEvent getUnitEvent() {
		return unitEvent;
	}
}
