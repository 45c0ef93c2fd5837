/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Keeps a unit's handle, name, event handler, position and properties. Int properties are stored
 * as text and parsed back on read, and reading a missing property throws. describe lists every
 * field for toString and printWriteMe.
 */
public class Unit {
	protected double x, y;
	private int handle;
	private String name;
	private EventHandler eventHandler;
	private boolean destroyed = false;
	private final Map<String, String> properties = new LinkedHashMap<>();

	/** Called by the start once the unit is created. */
	public void setUp(int handle, String name, EventHandler eventHandler) {
		this.handle = handle;
		this.name = name;
		this.eventHandler = eventHandler;
	}

	public int getHandle() {
		return handle;
	}

	public String getName() {
		return name;
	}

	public EventHandler getEventHandler() {
		return eventHandler;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public int getIntX() {
		return (int) x;
	}

	public int getIntY() {
		return (int) y;
	}

	public void setPosition(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/** Throws NoSuchElementException when the unit has no such property. */
	public String getStringProperty(String property) {
		String value = properties.get(property);
		if (value == null)
			throw new NoSuchElementException(property);
		return value;
	}

	public int getIntProperty(String property) {
		return Integer.parseInt(getStringProperty(property));
	}

	public void setProperty(String property, int value) {
		properties.put(property, String.valueOf(value));
	}

	public void setProperty(String property, String value) {
		properties.put(property, value);
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void markAsDestroyed() {
		destroyed = true;
	}

	public void sendUnitMessage(String message) {
		ReferenceHolder.printMessage(handle, message);
	}

	/** The server tracks no changes for its clients here. */
	public void resetUpdatedActions() {
	}

	public void resetUpdatedProperties() {
	}

	private String describe() {
		StringBuilder b = new StringBuilder(String.format("Handle        : %d%nName          : %s%nPosition      : %s, %s",
			handle, name, x, y));
		for (Map.Entry<String, String> p : properties.entrySet())
			b.append(String.format("%n%-14s: %s", p.getKey(), p.getValue()));
		return b.toString();
	}

	public String toString() {
		return describe();
	}

	public void printWriteMe(PrintWriter out) {
		out.println(describe());
	}
}
