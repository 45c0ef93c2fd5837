/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

public abstract class EventHandler {
	public abstract void handleEvent(UnitEvent event, Unit unit);
}
