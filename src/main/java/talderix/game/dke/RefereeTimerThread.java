/*
 * Sleeps in game time for the gap between the wake-up time and now, then reports the stored value
 * to the referee. If the sleep is interrupted, the thread ends without calling the referee.
 */
package talderix.game.dke;

import talderix.server.core.ReferenceHolder;

/**
 * Referee.timeIsUp is called with returnValue when the game's
 * time reaches wakeUpTime.
 */
public class RefereeTimerThread extends Thread {

	DKEReferee referee;
	double returnValue;
	double wakeUpTime;
	
	public RefereeTimerThread(
		DKEReferee referee, double returnValue, double wakeUpTime) {

		this.referee = referee;
		this.returnValue = returnValue;
		this.wakeUpTime = wakeUpTime;
		// The thread starts itself here, so callers must not call start again.
		start();

	}

	public void run() {
		try {
			ReferenceHolder.getClock().gameSleep(wakeUpTime-ReferenceHolder.getClock().gameTimeNow());
		}
		catch (InterruptedException e) {
			return;
		}
		referee.timeIsUp(returnValue);
	}

}
