/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.automaton;

import talderix.server.core.UnitEvent;

/** One map cell. The colour is kept for a map view, which this stand-in does not draw. */
public abstract class Automaton {
	private int state;
	private int[] currentColor;

	public void initialize(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setCurrentColor(int red, int green, int blue) {
		currentColor = new int[] {red, green, blue};
	}

	public abstract AutomatonReturn update(int[][] neighbourStates);

	public abstract AutomatonReturn handleEvent(AutomatonEvent event);

	public abstract UnitEvent getUnitEventForCurrentState(String unitType);
}
