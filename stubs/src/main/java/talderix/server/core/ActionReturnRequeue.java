/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

/** The action's next checkPoint comes time game seconds later. */
public class ActionReturnRequeue extends ActionReturn {
	private final double time;

	public ActionReturnRequeue(double time) {
		this(time, null);
	}

	public ActionReturnRequeue(double time, String message) {
		super(message);
		this.time = time;
	}

	public double getTime() {
		return time;
	}
}
