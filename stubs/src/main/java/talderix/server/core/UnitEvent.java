/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

public class UnitEvent {
	private final String name;
	private final int factor;

	public UnitEvent(String name, int factor) {
		this.name = name;
		this.factor = factor;
	}

	public String getName() {
		return name;
	}

	public int getFactor() {
		return factor;
	}
}
