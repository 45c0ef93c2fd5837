package talderix.game.dke;

import talderix.server.core.ActionReturn;
import talderix.server.core.ActionReturnCompleted;
import talderix.server.core.ActionReturnError;
import talderix.server.core.ActionReturnRequeue;
import talderix.server.core.ReferenceHolder;
import talderix.server.visibility.Point;

public class MarchAction extends MoveAction {
  Point[] marchRoute;
  int marchRouteIndex = 0;
  Point start;

  /**
   * A march must be given a target point. The overloads without one always throw.
   */
  public void initiate(int _actionHandle, int _unitHandle) {
    throw new IllegalArgumentException(
      "This action must be instanciated with a point as an argument.");
  }

  public void initiate(int _actionHandle, int _unitHandle,
    double _argX, double _argY) {
    super.initiate(_actionHandle, _unitHandle, _argX, _argY);
    // If MoveAction has already rejected the target, the rest of this method is skipped, and the
    // error is returned on the first checkPoint.
    if (message != null)
      return;

    // Current position, snapped to AutomatonMap.
    int startIntX = ReferenceHolder.getUnitManager().getUnit(_unitHandle).getIntX();
    int startIntY = ReferenceHolder.getUnitManager().getUnit(_unitHandle).getIntY();
    AutomatonImpl startAutomaton = getAutomatonImpl(startIntX, startIntY);

    if (!startAutomaton.isRoute()){
      message = Def.getMustStartOnRouteString();
      return;
    }

     // Target, snapped to AutomatonMap.
    int endIntX = (int) _argX;
    int endIntY = (int) _argY;

    AutomatonImpl endAutomaton = getAutomatonImpl(endIntX, endIntY);

    if (!endAutomaton.isRoute()) {
      // MarchAction must start and end on a route; look for a route
      // among the neighbours of the target.
      boolean automatonIsRoute = false;
      // Cells are searched row by row from the top-left, and the first route cell is used. Only
      // the argument is moved. endIntX and endIntY keep the original cell for the route search.
      for (int dy = -1; dy < 2 && ! automatonIsRoute; dy ++) {
        for (int dx = -1; dx < 2 && ! automatonIsRoute; dx ++) {
          endAutomaton = getAutomatonImpl(endIntX + dx, endIntY + dy);
          if (endAutomaton.isRoute()) {
            setArgumentX(_argX + dx);
            setArgumentY(_argY + dy);
            automatonIsRoute = true;
          }
        }
      }

      // The fairest thing would be to find the nearest standing point in
      // a clockwise direction, and then check againsts obstacles.
      if (! automatonIsRoute) {
        message = Def.getMustEndOnRouteString();
        return;
      }
    }

    // Remember to convert from automaton to unit coordinates!!!
    marchRoute = RouteFinder.findRoute(startAutomaton, new Point(startIntX,startIntY),
                                       endAutomaton, new Point(endIntX,endIntY));

    // A null route is kept as an error message. marchRoute stays null, which is why checkPoint
    // must return on the message first.
    if (marchRoute == null) {
      message = "No route found!";
      return;
    }

    start = new Point(startIntX,startIntY);
  }

  public void initiate(int _actionHandle, int _unitHandle,
    int _argUnitHandle) {
    throw new IllegalArgumentException(
      "This action must be instanciated with a point as an argument.");
  }

  public ActionReturn checkPoint() {
    // While the unit is fighting or firing indirectly, the march just waits 5.0 time units and
    // does not move.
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
      //   complex approach has to be used, although probably similar to the
      //   one used by MoveAction.
			int x = getWarUnit().getIntX();
			int y = getWarUnit().getIntY();
			markAsVisited(x, y);
			expandVisitedToRouteWidth(x, y, Math.abs(addX)>Math.abs(addY)?1:0);

      updateUnitStatus(true);
      firstRun = false;
    }

    // marchRouteIndex is zero when the action is created,
    // marchRoute.length == 0 when there is no route.
    if (marchRouteIndex >= marchRoute.length) {
      if (marchRouteIndex!=0)
        System.out.println("MarchAction: N\u00e5got \u00e4r konstigt, marchRouteIndex = "
          + marchRouteIndex + "marchRoute.length = " + marchRoute.length);
      return new ActionReturnError();
    }

    // Get current target gridpoint.
    double nextX = marchRoute[marchRouteIndex].x + 0.5;
    double nextY = marchRoute[marchRouteIndex].y + 0.5;

    // When the current target gridpoint is reached, go on to the next one,
    // or finish at the last one.
    if (isCloseEnough(nextX, nextY)) {
      // Mark current position. Note that this gives a discontinuety in the
      // visited trace, to be corrected for by expandVisitedToRoadwidth
			if (getWarUnit().getIntX() != (int)nextX ||
          getWarUnit().getIntY() != (int)nextY) {
  			markAsVisited((int) nextX, (int) nextY);
      }

      marchRouteIndex ++;
      if (marchRouteIndex >= marchRoute.length) {
				updateUpdateVisited();
        // On the last cell the unit is snapped exactly to its centre before the march completes.
        getWarUnit().setPosition(nextX, nextY, true);
				testUpdateVisited();

        updateUnitStatus(false);
        return new ActionReturnCompleted(Def.getDestinationReachedString());
      }
      else{
        nextX = marchRoute[marchRouteIndex].x + 0.5;
        nextY = marchRoute[marchRouteIndex].y + 0.5;
      }

    }

    // Limit stepLength if the unit is located on a route on the map.
    double stepLength = Def.STEP_LENGTH;
    double curX = getWarUnit().getX();
    double curY = getWarUnit().getY();
    AutomatonImpl currAutomaton = (AutomatonImpl)
      ReferenceHolder.getAutomatonMap().getAutomaton(
        getWarUnit().getIntX(), getWarUnit().getIntY());

    if (currAutomaton.isRoute()) {
      double dx = nextX - curX;
      double dy = nextY - curY;
      stepLength = Math.sqrt(dx * dx + dy * dy);

      // Introduce another limit, since otherwise the unit will be very fast if
      // for some reason nextX,nextY is made far away.
      if (stepLength > 2.2){
        stepLength = Def.STEP_LENGTH;
      }
    }
    calcAddXAddY(nextX, nextY, stepLength);

    // Kolla om automaten man vill öka till är vatten.
    if (getWarUnit().cantMoveTo(getAutomatonState((int)(curX + addX), (int)(curY + addY)) ) ) {
      updateUnitStatus(false);
      return new ActionReturnError(Def.getCantMoveToWaterString());
    }

    // This must run before the position changes, since it compares the current cell with the next
    // one. testUpdateVisited then marks the new cell.
    updateUpdateVisited();

    curX = curX + addX;
    curY = curY + addY;

    // updates information on screen
    getWarUnit().setPosition(curX, curY, true);

		testUpdateVisited();

		// The requeue time scales with the step length, so longer route steps take longer.
		return new ActionReturnRequeue(
      getWarUnit().getTimeToRequeueForMovement(stepLength));
	}

  public void updateUnitStatus(boolean b) {
    getWarUnit().setMarching(b);
    getWarUnit().updateStatus();
  }

  public void prepareAbortion() {
    updateUnitStatus(false);
  }

}
