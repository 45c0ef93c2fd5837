/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;

import talderix.server.automaton.AutomatonMap;
import talderix.server.automaton.AutomatonReturn;
import talderix.server.automaton.AutomatonReturnQueueSelf;

/** Runs the actions in game time: the earliest due first, in the order they were queued. */
public class ActionProcessor {
	/** An action's next checkPoint, or with no action an automaton update of cell x, y. */
	private static class Entry {
		final double time;
		final long order;
		final String role;
		final Action action;
		final int x, y;

		Entry(double time, long order, String role, Action action, int x, int y) {
			this.time = time;
			this.order = order;
			this.role = role;
			this.action = action;
			this.x = x;
			this.y = y;
		}
	}

	private final PriorityQueue<Entry> queue = new PriorityQueue<>(
		Comparator.comparingDouble((Entry e) -> e.time).thenComparingLong(e -> e.order));
	private long queued = 0;

	private void queue(double delay, String role, Action action, int x, int y) {
		queue.add(new Entry(ReferenceHolder.getClock().gameTimeNow() + delay, queued++, role, action, x, y));
	}

	public void initiateAction(String role, Action action) {
		queue(0, role, action, 0, 0);
	}

	/** Runs the game until the game time until, or until the clock is frozen or nothing is left to run. */
	public void run(double until) {
		Clock clock = ReferenceHolder.getClock();
		while (!clock.isFrozen()) {
			Entry next = queue.peek();
			double due = next == null ? Double.POSITIVE_INFINITY : next.time;
			double wake = clock.nextWakeTime();
			if (wake < Double.POSITIVE_INFINITY && wake <= due && wake <= until) {
				clock.advanceTo(wake);
				continue;
			}
			if (next == null || due > until)
				break;
			queue.poll();
			clock.advanceTo(due);
			if (next.action == null)
				updateAutomaton(next.x, next.y);
			else if (ReferenceHolder.getUnitManager().getUnit(next.action.getUnitHandle()) != null)
				checkPoint(next);
		}
		if (!clock.isFrozen() && until < Double.POSITIVE_INFINITY)
			clock.advanceTo(until);
	}

	private void checkPoint(Entry entry) {
		ActionReturn result = entry.action.checkPoint();
		if (result.getMessage() != null)
			ReferenceHolder.printMessage(entry.action.getUnitHandle(), result.getMessage());
		if (result instanceof ActionReturnRequeue)
			queue(((ActionReturnRequeue) result).getTime(), entry.role, entry.action, 0, 0);
	}

	private void updateAutomaton(int x, int y) {
		AutomatonMap map = ReferenceHolder.getAutomatonMap();
		int[][] neighbourStates = new int[3][3];
		for (int dx = -1; dx < 2; dx++)
			for (int dy = -1; dy < 2; dy++)
				neighbourStates[dx + 1][dy + 1] = map.areValidCoordinates(x + dx, y + dy)
					? map.getAutomaton(x + dx, y + dy).getState() : -1;
		map.getAutomaton(x, y).update(neighbourStates);
	}

	/** Calls prepareAbortion on the unit's queued actions of that role and drops them. */
	public void abortActions(int unitHandle, String role) {
		for (Iterator<Entry> it = queue.iterator(); it.hasNext();) {
			Entry entry = it.next();
			if (entry.action != null && entry.action.getUnitHandle() == unitHandle && entry.role.equals(role)) {
				it.remove();
				entry.action.prepareAbortion();
			}
		}
	}

	/** Gives the event to each unit standing on the cell, through that unit's EventHandler. */
	public void handleAutomatonUnitEvent(int x, int y, UnitEvent event) {
		for (Object o : ReferenceHolder.getUnitManager().getAllUnits()) {
			Unit unit = (Unit) o;
			if (unit.getIntX() == x && unit.getIntY() == y && unit.getEventHandler() != null)
				unit.getEventHandler().handleEvent(event, unit);
		}
	}

	public void handleAutomatonReturn(int x, int y, AutomatonReturn result) {
		if (result instanceof AutomatonReturnQueueSelf) {
			AutomatonReturnQueueSelf queueSelf = (AutomatonReturnQueueSelf) result;
			handleAutomatonUnitEvent(x, y, queueSelf.getUnitEvent());
			queue(queueSelf.getTime(), null, null, x, y);
		}
	}

	/** The server tells its clients of changes here; this stand-in has no clients. */
	public void publicCheckChangedPosition(double oldX, double oldY, Unit unit) {
	}

	public void publicCheckChangedProperties(Unit unit) {
	}

	public void publicCheckActionBlocklist(Unit unit) {
	}
}
