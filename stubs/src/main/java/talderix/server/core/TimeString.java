/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

public class TimeString {
	/** The clock's game time as h:mm:ss. */
	public String getGameTime() {
		long seconds = (long) ReferenceHolder.getClock().gameTimeNow();
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
