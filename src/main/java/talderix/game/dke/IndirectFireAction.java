/*
 * Fires indirectly at a map point. initiate checks the range and copies the unit's fire factor,
 * extend time and dispersion. The first checkPoint sends an indirect-fire event to each valid
 * automaton in a square around the target, starts the lock action and requeues for the extend
 * time. The next call completes the action.
 */
package talderix.game.dke;

import talderix.server.automaton.AutomatonMap;
import talderix.server.core.Action;
import talderix.server.core.ActionReturn;
import talderix.server.core.ActionReturnCompleted;
import talderix.server.core.ActionReturnError;
import talderix.server.core.ActionReturnRequeue;
import talderix.server.core.ReferenceHolder;

public class IndirectFireAction extends Action {

	WarUnit warUnit;
	int indirectFireFactor;
	double actionExtendTime;
	int dispersion;
	int centerX, centerY;
	AutomatonMap map;
	boolean firstRun;
	String unitMessage;
		
	public IndirectFireAction() {
		map = ReferenceHolder.getAutomatonMap();
		firstRun = true;
		unitMessage = null;
	}
	
	/**
	 * Only the point form of initiate is accepted; the plain and unit-target forms always throw.
	 */
	public void initiate(int _actionHandle, int _unitHandle) {
		throw new IllegalArgumentException(
			"This action must be instanciated with a point as an argument.");
	}
	
	public void initiate(int _actionHandle, int _unitHandle, 
		int _argUnitHandle) {
		throw new IllegalArgumentException(
			"This action must be instanciated with a point as an argument.");
	}

	public void initiate(int _actionHandle, int _unitHandle, 
		double _argX, double _argY) {
		super.initiate(_actionHandle, _unitHandle, _argX, _argY);

		try {
			// A unit that is not a WarUnit ends the whole process with exit code 1.
			warUnit = (WarUnit)getUnit();
		}
		catch (ClassCastException e) {
			ReferenceHolder.err.println(e.getCause());
			ReferenceHolder.err.println(e.getMessage());
			e.printStackTrace(ReferenceHolder.err);
			System.exit(1);
		}
		
		// Test whether the target is whithin indirect fire range.
		double curX = getUnit().getX();
		double curY = getUnit().getY();

		double dx = getArgumentX() - curX;
		double dy = getArgumentY() - curY;
		
		double dist = Math.sqrt(dx*dx+dy*dy);

		// Out of range is not thrown here. The message is stored and returned as an error on the
		// first checkPoint.
		if (! Def.isWhithinIndirectFireRange(dist))
			unitMessage = Def.getIndirectFireOutOfRangeMessage();
		
		// The cast truncates, so a target at 12.7 gives centre cell 12.
		centerX = (int) getArgumentX();
		centerY = (int) getArgumentY();

		indirectFireFactor = warUnit.getIndirectFireFactor();
		actionExtendTime = warUnit.getIndirectFireExtendTime();
		dispersion = warUnit.getIndirectFireDispersion();
	}
	
	public ActionReturn checkPoint() {
		if (firstRun) {			
			if (unitMessage != null)
				return new ActionReturnError(unitMessage);

			// While an earlier fire or reload is active, the action waits 5 time units. firstRun
			// stays true, so every check runs again.
			if (warUnit.isFiringIndirect() || warUnit.isReloading()) {
				return new ActionReturnRequeue(5.0);
			}

			warUnit.setFiringIndirect(true);
			warUnit.updateStatus();
					
			firstRun = false;

			// With dispersion 1 at centre (10,10), x and y each run 9 to 11, giving nine cells.
			// Cells off the map are skipped.
			for (int y = centerY - dispersion; y <= centerY + dispersion; y++) {
				for (int x = centerX - dispersion; x <= centerX + dispersion; x++) {
					if (map.areValidCoordinates(x,y)) {
						sendEventToAutomaton( x, y,
							Def.getIndirectFireString(),indirectFireFactor);
					}
				}
			}
			// Once the extend time has passed, the lock action clears the firing flag and starts
			// reloading.
			new LockDuringIndirectFireDelayAction(getUnitHandle());
			return new ActionReturnRequeue(
				actionExtendTime, "Startar indirekt beskjutning.");
		}

		return new ActionReturnCompleted("Indirekt beskjutning slutf\u00f6rd.");
	
	}

	public void prepareAbortion() {
	}


}
