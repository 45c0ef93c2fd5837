/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

public class ActionReturnCompleted extends ActionReturn {
	public ActionReturnCompleted() {
		super(null);
	}

	public ActionReturnCompleted(String message) {
		super(message);
	}
}
