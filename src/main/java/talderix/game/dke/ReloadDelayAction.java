/*
 * Keeps a unit reloading for its reload extend time. The first checkPoint requeues for the delay.
 * The second clears the reloading flag and refreshes the status, so a waiting IndirectFireAction
 * can proceed.
 */
package talderix.game.dke;

import talderix.server.core.ActionReturn;
import talderix.server.core.ActionReturnCompleted;
import talderix.server.core.ActionReturnRequeue;
import talderix.server.core.ReferenceHolder;

public class ReloadDelayAction extends DelayAction {

	
	public ReloadDelayAction(int unitHandle) {
		super(unitHandle,
			((WarUnit)ReferenceHolder.getUnitManager().getUnit(unitHandle)).getReloadExtendTime());
	}

	public ActionReturn checkPoint() {
		if (firstRun) {
			firstRun = false;		
			return new ActionReturnRequeue(delay);
		}

		((WarUnit)getUnit()).setReloading(false);
		((WarUnit)getUnit()).updateStatus();

		return new ActionReturnCompleted();
	}
}
