/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.referee;

public abstract class Referee {
	public abstract void startReferee();
}
