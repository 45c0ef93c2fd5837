/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

import talderix.server.automaton.AutomatonEvent;
import talderix.server.automaton.AutomatonMap;

/** An order or a system task of a unit, run by the ActionProcessor through checkPoint. */
public abstract class Action {
	private static int lastActionHandle = 0;

	private int actionHandle, unitHandle, argumentUnitHandle;
	private double argumentX, argumentY;

	public static synchronized int getNewActionHandle() {
		return ++lastActionHandle;
	}

	// Subclasses override the shorter forms to refuse them, so the longer ones set the fields here.
	private void setHandles(int actionHandle, int unitHandle) {
		this.actionHandle = actionHandle;
		this.unitHandle = unitHandle;
	}

	public void initiate(int actionHandle, int unitHandle) {
		setHandles(actionHandle, unitHandle);
	}

	public void initiate(int actionHandle, int unitHandle, int argumentUnitHandle) {
		setHandles(actionHandle, unitHandle);
		this.argumentUnitHandle = argumentUnitHandle;
	}

	public void initiate(int actionHandle, int unitHandle, double argumentX, double argumentY) {
		setHandles(actionHandle, unitHandle);
		this.argumentX = argumentX;
		this.argumentY = argumentY;
	}

	public abstract ActionReturn checkPoint();

	public void prepareAbortion() {
	}

	public Unit getUnit() {
		return ReferenceHolder.getUnitManager().getUnit(unitHandle);
	}

	public Unit getArgumentUnit() {
		return ReferenceHolder.getUnitManager().getUnit(argumentUnitHandle);
	}

	public int getActionHandle() {
		return actionHandle;
	}

	public int getUnitHandle() {
		return unitHandle;
	}

	public double getArgumentX() {
		return argumentX;
	}

	public double getArgumentY() {
		return argumentY;
	}

	public void setArgumentX(double argumentX) {
		this.argumentX = argumentX;
	}

	public void setArgumentY(double argumentY) {
		this.argumentY = argumentY;
	}

	/** This processor runs every action in game time, so the flag changes nothing here. */
	public void setInstantaneous(boolean instantaneous) {
	}

	public boolean isOutsideMap(double x, double y) {
		AutomatonMap map = ReferenceHolder.getAutomatonMap();
		return x < 0 || y < 0 || x >= map.getWidth() || y >= map.getHeight();
	}

	/** The state of the cell, or -1 outside the map. */
	public int getAutomatonState(int x, int y) {
		AutomatonMap map = ReferenceHolder.getAutomatonMap();
		return map.areValidCoordinates(x, y) ? map.getAutomaton(x, y).getState() : -1;
	}

	public void sendEventToAutomaton(int x, int y, String name, int factor) {
		ReferenceHolder.getActionProcessor().handleAutomatonReturn(x, y,
			ReferenceHolder.getAutomatonMap().getAutomaton(x, y).handleEvent(new AutomatonEvent(name, factor)));
	}
}
