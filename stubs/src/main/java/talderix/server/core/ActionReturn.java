/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

public abstract class ActionReturn {
	private final String message;

	protected ActionReturn(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
