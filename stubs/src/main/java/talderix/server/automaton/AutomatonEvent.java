/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.automaton;

public class AutomatonEvent {
	private final String eventName;
	private final int factor;

	public AutomatonEvent(String eventName, int factor) {
		this.eventName = eventName;
		this.factor = factor;
	}

	public String getEventName() {
		return eventName;
	}

	public int getFactor() {
		return factor;
	}
}
