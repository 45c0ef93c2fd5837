/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

public class ActionReturnError extends ActionReturn {
	public ActionReturnError() {
		super(null);
	}

	public ActionReturnError(String message) {
		super(message);
	}
}
