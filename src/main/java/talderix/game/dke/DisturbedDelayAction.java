package talderix.game.dke;

import talderix.server.core.ActionReturn;
import talderix.server.core.ActionReturnCompleted;
import talderix.server.core.ActionReturnRequeue;

/** 
 * An <code>Action</code> subclass to make delay until the 'disturbed'
 * is removed and 'disturbed' indicator is repainted as remove.
 *
 *
 */

public class DisturbedDelayAction extends DelayAction {

	// Methods:

	public ActionReturn checkPoint() {

		// The first check point only requeues for the delay. The disturbed state is reset on the
		// second check point, so the unit stays disturbed for the whole delay.
		if (firstRun){
			firstRun = false;
			// Wait the delay before the disturbed state is reset
			return new ActionReturnRequeue(delay);
		}

		// This unit may be disturbed or not:

        WarUnit wU = (WarUnit)getArgumentUnit();
        // The argument unit must be a WarUnit, or this cast fails. Build the action with the
        // constructor that takes an argument unit handle.
        wU.resetDisturbed(getActionHandle());
		
		return new ActionReturnCompleted();
	}
}
