/*
 * Acts only on the last-visitor-changed event, giving the event's factor to the game event point
 * as its new owner force; it ignores all other events.
 */
package talderix.game.dke;

import talderix.server.core.EventHandler;
import talderix.server.core.Unit;
import talderix.server.core.UnitEvent;

/** 
 * GameEventPoint's {@link talderix.server.core.EventHandler EventHandler}.
 */
public class GameEventPointEventHandler extends EventHandler {

	public GameEventPointEventHandler() {
	}

	public void handleEvent(UnitEvent event, Unit unit){
		if ( event.getName().equals(Def.getLastVisitorChangedString()) ){
			GameEventPoint gep = (GameEventPoint) unit;
			gep.automatonLastVisitorChanged(event.getFactor());
		}
	}
}
