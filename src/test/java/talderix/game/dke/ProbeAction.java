package talderix.game.dke;

import java.util.HashMap;
import java.util.Map;

import talderix.server.core.Action;
import talderix.server.core.ActionReturn;
import talderix.server.core.ActionReturnCompleted;
import talderix.server.core.ReferenceHolder;

/**
 * Test order "ProbeAction X Y": notes the state of cell X, Y and the unit as they are at the
 * order's game time, under "HANDLE@TIME".
 */
public class ProbeAction extends Action {
	static final Map<String, String> seen = new HashMap<>();

	public ActionReturn checkPoint() {
		// The time is cut to whole seconds, so a probe at 89 s is keyed "1@89". A second probe of
		// the same unit in that second replaces it.
		seen.put(getUnitHandle() + "@" + (int) ReferenceHolder.getClock().gameTimeNow(),
			"State: " + getAutomatonState((int) getArgumentX(), (int) getArgumentY()) + "\n" + getUnit());
		// A probe ends in the same checkpoint, so it holds no unit busy.
		return new ActionReturnCompleted();
	}
}
