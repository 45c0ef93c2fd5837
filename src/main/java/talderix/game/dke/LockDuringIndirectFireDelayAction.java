/*
 * Holds the firing state for the unit's indirect-fire extend time. The first checkPoint requeues
 * for that delay. The second marks the unit as reloading, releases the firing flag and starts a
 * ReloadDelayAction.
 */
package talderix.game.dke;

import talderix.server.core.ActionReturn;
import talderix.server.core.ActionReturnCompleted;
import talderix.server.core.ActionReturnRequeue;
import talderix.server.core.ReferenceHolder;

public class LockDuringIndirectFireDelayAction extends DelayAction {
	
	public LockDuringIndirectFireDelayAction(int unitHandle) {
		super(unitHandle,
			((WarUnit)ReferenceHolder.getUnitManager().getUnit(unitHandle)).
			getIndirectFireExtendTime());
	}

	public ActionReturn checkPoint() {
		if (firstRun) {
			firstRun = false;		
			return new ActionReturnRequeue(delay);
		}
		
		((WarUnit)getUnit()).setReloading(true);
		((WarUnit)getUnit()).releaseFiringIndirect();
		
		new ReloadDelayAction(getUnitHandle());
		return new ActionReturnCompleted();
	}
	
}
