/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

import java.io.ObjectOutputStream;
import java.io.PrintWriter;

import talderix.server.automaton.AutomatonMap;
import talderix.server.referee.Referee;
import talderix.server.visibility.VisibilityFilter;

/** The server's parts, set by the start before the game runs. */
public class ReferenceHolder {
	public static PrintWriter out, err, log;
	public static UnitManager unitManager;
	public static Clock clock;
	public static Client client;
	public static AutomatonMap automatonMap;
	public static ActionProcessor actionProcessor;
	public static VisibilityFilter visibilityFilter;
	public static Referee referee;
	public static ObjectOutputStream replayLog;
	public static TimeString timeString;
	public static boolean replayMode;

	public static UnitManager getUnitManager() {
		return unitManager;
	}

	public static Clock getClock() {
		return clock;
	}

	public static Client getClient() {
		return client;
	}

	public static AutomatonMap getAutomatonMap() {
		return automatonMap;
	}

	public static ActionProcessor getActionProcessor() {
		return actionProcessor;
	}

	public static VisibilityFilter getVisibilityFilter() {
		return visibilityFilter;
	}

	public static Referee getReferee() {
		return referee;
	}

	public static ObjectOutputStream getReplayLog() {
		return replayLog;
	}

	public static TimeString getTimeString() {
		return timeString;
	}

	public static boolean inReplayMode() {
		return replayMode;
	}

	/** Prints a message to out with the game time and the unit's handle. */
	public static void printMessage(int unitHandle, String message) {
		out.println(timeString.getGameTime() + " unit " + unitHandle + ": " + message);
	}
}
