/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.automaton;

import talderix.server.core.UnitEvent;

/** One map cell. */
public abstract class Automaton {
	private int state;

	public void initialize(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** The colour is for a map view, which this stand-in does not have. */
	public void setCurrentColor(int red, int green, int blue) {
	}

	public abstract AutomatonReturn update(int[][] neighbourStates);

	public abstract AutomatonReturn handleEvent(AutomatonEvent event);

	public abstract UnitEvent getUnitEventForCurrentState(String unitType);
}
