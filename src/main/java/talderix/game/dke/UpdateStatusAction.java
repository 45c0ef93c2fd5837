package talderix.game.dke;

import talderix.server.core.Action;
import talderix.server.core.ActionReturn;
import talderix.server.core.ActionReturnCompleted;
import talderix.server.core.ReferenceHolder;

public class UpdateStatusAction extends Action
{
	/**
	 * Registers itself with the action processor at construction, under a random handle from 0 to
	 * 9,999,999; its checkpoint then calls updateStatus on its unit, which must be a WarUnit, and
	 * completes.
	 */
	public UpdateStatusAction(int unitToUpdateHandle)
	{
		int actionHandle = (int) (Math.random() * Math.pow(10.0,7.0));
		initiate(actionHandle, unitToUpdateHandle);
		ReferenceHolder.getActionProcessor().initiateAction("Update status", this);
	}

	public ActionReturn checkPoint()
	{
		((WarUnit) getUnit()).updateStatus();
		return new ActionReturnCompleted();
	}
}
