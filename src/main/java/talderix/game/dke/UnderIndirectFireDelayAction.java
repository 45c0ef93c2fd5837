package talderix.game.dke;

import talderix.server.core.ActionReturn;
import talderix.server.core.ActionReturnCompleted;
import talderix.server.core.ActionReturnRequeue;

/**
 * Delay action that runs in two steps: the first checkpoint clears firstRun and requeues itself
 * for the stored delay, and the second calls underIndirectFireCompleted on its unit, which must be
 * a WarUnit.
 */
public class UnderIndirectFireDelayAction extends DelayAction

{

	public UnderIndirectFireDelayAction(int unitHandle , double delay)
	{
		super(unitHandle, delay);
	}
	public ActionReturn checkPoint()
	{
		if(firstRun)
		{
			firstRun = false;
			return new ActionReturnRequeue(delay);
		}
		else
		{
			((WarUnit) getUnit()).underIndirectFireCompleted();
			return new ActionReturnCompleted();
		}
	}
}
