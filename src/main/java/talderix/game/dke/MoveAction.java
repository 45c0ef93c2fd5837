package talderix.game.dke;

import talderix.server.core.Action;
import talderix.server.core.ActionReturn;
import talderix.server.core.ActionReturnCompleted;
import talderix.server.core.ActionReturnError;
import talderix.server.core.ActionReturnRequeue;
import talderix.server.core.ReferenceHolder;

public class MoveAction extends Action {

  double addX;
  double addY;
  WarUnit unit = null;
  boolean firstRun = true;
  String message = null;

  public void initiate(int _actionHandle, int _unitHandle,
    double _argX, double _argY) {
    super.initiate(_actionHandle, _unitHandle, _argX, _argY);
    if (isOutsideMap(_argX,_argY)) {
      message = "Invalid coordinates.";
      return;
    }
    calcAddXAddY(_argX,_argY);
  }

  public void calcAddXAddY(double _argX, double _argY) {
    calcAddXAddY(_argX,_argY,Def.STEP_LENGTH);
  }

  /**
   * The step points from the current position towards the target with length stepLength. For
   * example, dx=3, dy=4 with step 0.9 gives addX=0.54, addY=0.72. The step is not clamped, so it
   * can overshoot a target closer than stepLength.
   */
  public void calcAddXAddY(double _argX, double _argY, double stepLength) {
    // Note that I use coordinates within the unit mesh for the extra
    // accurancies. Therefore the unit mesh is handled as a continous space
    // here.
    double curX = getWarUnit().getX();
    double curY = getWarUnit().getY();

    double dx = _argX - curX;
    double dy = _argY - curY;

    double dist = Math.sqrt(dx * dx + dy * dy); // i.e. distance, non-squared.
    // Already at the target: no step, avoids dividing by zero.
    if (dist == 0 || stepLength == 0) {
      addX = 0;
      addY = 0;
      return;
    }
    double coeff = dist / stepLength;
    addX = dx / coeff;
    addY = dy / coeff;
  }

  /**
   * Each axis must be within the default step length of the target.
   */
  public boolean isCloseEnough(double destX, double destY) {
    double curX = getWarUnit().getX();
    double curY = getWarUnit().getY();

    if (Math.abs(curX - destX) < Def.STEP_LENGTH && Math.abs(curY - destY) < Def.STEP_LENGTH)
      return true;
    else
      return false;
  }

  public WarUnit getWarUnit() {
    return (WarUnit) super.getUnit();
  }

  public AutomatonImpl getAutomatonImpl(int x, int y){
    return (AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(x,y);
  }

  boolean updateVisited = false;

  /**
   * The flag is set only when the next step enters a different cell and that cell is a route.
   */
  public boolean updateUpdateVisited() {
    double curX = getWarUnit().getX();
    double curY = getWarUnit().getY();

    updateVisited = false;

    if (getAutomatonImpl((int)(curX + addX), (int)(curY + addY)).isRoute() &&
				 ((int)curX!=(int)(curX + addX) || (int)curY!=(int)(curY + addY)))
			updateVisited = true;

		return updateVisited;

  }

  public void testUpdateVisited() {

    if (updateVisited) {
      int curX = getWarUnit().getIntX();
      int curY = getWarUnit().getIntY();
      markAsVisited(curX, curY);
			// Moving mostly along x gives direction 1, otherwise 0. The marking below spreads
			// along both axes either way.
			expandVisitedToRouteWidth(curX, curY, Math.abs(addX)>Math.abs(addY)?1:0);
    }
  }

  public void markAsVisited(int x, int y) {
    AutomatonImpl ai = null;

    if (ReferenceHolder.getAutomatonMap().areValidCoordinates(x, y)) {
      ai = (AutomatonImpl)
        ReferenceHolder.getAutomatonMap().getAutomaton(x,y);
      ai.setLastVisitor(getWarUnit().getForce(),x,y);
		}
  }

	/**
	 * Starting next to (x,y), route cells are marked in each of the four directions. Each run
	 * stops at the map edge, at a non-route cell, or after maxRoadWidth-1 cells.
	 */
	public void expandVisitedToRouteWidth(int x, int y, int direction) {
		boolean cont = true;
		AutomatonImpl ai = null;
		int maxExpansion = Def.getMaxRoadWidth();
		int i = 1;

		if (cont = ReferenceHolder.getAutomatonMap().areValidCoordinates(x, y + i))
			ai = (AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(x, y + i);

		while (cont &&
					 ai.isRoute() &&
					 i < maxExpansion) {
			ai.setLastVisitor(getWarUnit().getForce(), x, y + i);
			i++;
			if (cont = ReferenceHolder.getAutomatonMap().areValidCoordinates(x, y + i))
				ai = (AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(x, y + i);
		}

		i = -1;

		if (cont = ReferenceHolder.getAutomatonMap().areValidCoordinates(x, y + i))
			ai = (AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(x, y + i);

		while (cont &&
					 ai.isRoute() &&
					 i > -maxExpansion) {
			ai.setLastVisitor(getWarUnit().getForce(), x, y + i);
			i--;
			if (cont = ReferenceHolder.getAutomatonMap().areValidCoordinates(x, y + i))
				ai = (AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(x, y + i);
		}

		i = 1;

		if (cont = ReferenceHolder.getAutomatonMap().areValidCoordinates(x + i, y))
			ai = (AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(x + i, y);

		while (cont &&
					 ai.isRoute() &&
					 i < maxExpansion) {
			ai.setLastVisitor(getWarUnit().getForce(), x + i, y);
			i++;
			if (cont = ReferenceHolder.getAutomatonMap().areValidCoordinates(x + i, y))
				ai = (AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(x + i, y);
		}

		i = -1;

		if (cont = ReferenceHolder.getAutomatonMap().areValidCoordinates(x + i, y))
			ai = (AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(x + i, y);

		while (cont &&
					 ai.isRoute() &&
					 i > -maxExpansion) {
			ai.setLastVisitor(getWarUnit().getForce(), x + i, y);
			i--;
			if (cont = ReferenceHolder.getAutomatonMap().areValidCoordinates(x + i, y))
				ai = (AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(x + i, y);
		}

	}

  public ActionReturn checkPoint() {
    if (getWarUnit().isInCombat() || getWarUnit().underAttackInitiated ||
        getWarUnit().attackInitiated || getWarUnit().isFiringIndirect()) {
      return new ActionReturnRequeue(5.0);
    }

    if (firstRun) {
      if (message != null) {
        return new ActionReturnError(message);
      }

      // Mark initial position
      // - Mainly useful if the unit doesn't move during on cycle of the game
      //   loop.
      // - Note that this approach assumes that the startposition is on an
      //   AutomatonMap gridpoint, so that addX och addY won't be both large
      //   enough to reach the next map point in one step. Otherwise, a more
      //   complex approach has to be used.
			int x = getWarUnit().getIntX();
			int y = getWarUnit().getIntY();

			if (((AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(x,y)).
          isRoute()) {
				markAsVisited(x,y);
        expandVisitedToRouteWidth(x,y,Math.abs(addX)>Math.abs(addY) ? 1 : 0);
      }

      updateUnitStatus(true);
      firstRun = false;
    }

    double curX = getWarUnit().getX();
    double curY = getWarUnit().getY();

		double destX = getArgumentX();
		double destY = getArgumentY();

    // It is necessary to recalculate addX and addY on _every_ call to
    // MoveAction.checkPoint, since the unit's position changes.
    calcAddXAddY(destX, destY);

    // Note that curX + addX, curY + addY gives the position at the next call
    // of checkPoint.

    // On arrival the unit is placed exactly on the target, not at the last step.
    if (isCloseEnough(destX, destY)) {
      System.out.println(Def.getDestinationReachedString());

      updateUpdateVisited();
      getWarUnit().setPosition(destX, destY, true);
			testUpdateVisited();

      updateUnitStatus(false);

      return new ActionReturnCompleted();
    }

    // Kolla om automaten man vill öka till är vatten.
    // Tested after arrival: a unit that has arrived takes no step past the target.
    if (getWarUnit().cantMoveTo(getAutomatonState((int)(curX + addX), (int)(curY + addY)) ) ) {
      updateUnitStatus(false);
      return new ActionReturnError(Def.getCantMoveToWaterString());
    }

		// A step that would leave the map ends the move with an error, and the unit stays where it
		// is.
		if (isOutsideMap( curX + addX, curY + addY)) {
			updateUnitStatus(false);
			return new ActionReturnError(Def.getCantMoveOutOfMapString());
		}

    updateUpdateVisited();

    curX = curX + addX;
    curY = curY + addY;

    // updates information on screen
    getWarUnit().setPosition(curX, curY, true);

		testUpdateVisited();

		return new ActionReturnRequeue(
      getWarUnit().getTimeToRequeueForMovement());
	}

  public void updateUnitStatus(boolean b) {
    getWarUnit().setAdvancing(b);
    getWarUnit().updateStatus();
  }

  public void prepareAbortion() {
    updateUnitStatus(false);
  }

}
