/*
 * Models a map point with an integer Owner property that follows whichever force last visited its
 * automaton. Every owner change notifies the DKE referee. Outside replay mode, each change is also
 * appended to the replay log, and playReplayData later feeds that record back into changeOwner.
 */
package talderix.game.dke;

import talderix.server.core.ReferenceHolder;
import talderix.server.core.Unit;
import talderix.server.replaymanager.ReplayReady;

import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.NoSuchElementException;

public class GameEventPoint extends Unit implements ReplayReady {

	public void automatonLastVisitorChanged(int newLastVisitor) {
		changeOwner(newLastVisitor);
	}
	
	public int getOwner() {
		int owner;
		// A missing Owner property means no owner.
		try {
			owner = getIntProperty("Owner");		
		}
		catch (NoSuchElementException e) {
	        owner = Def.NO_FORCE;
		}

		return owner;
	}
	
	public void changeOwner(int newOwner) {
		setProperty("Owner",newOwner);
		// The property is written before the referee is told, so the referee already reads the new
		// owner through getOwner.
		DKEReferee referee = (DKEReferee) ReferenceHolder.getReferee();
		referee.newOwnerOfGameEventPoint(this);

		// During replay, playReplayData drives changeOwner. Skipping the log here keeps replayed
		// changes from being written a second time.
		if (! ReferenceHolder.inReplayMode()) {
			Object parameters[] = {new Integer(newOwner)};
			saveReplayData(CHANGE_OWNER, parameters);
		}
	}

	public String toString() {
		return super.toString() + 
			"\nOwner         : "+Def.getForceName(getOwner());
	}

	public void printWriteMe(PrintWriter out) {
		super.printWriteMe(out);
		out.println("Owner         : "+Def.getForceName(getOwner()));
	}
	
	/**
	 * Each record holds the game time as a double, the int 1, this unit's handle, the method code
	 * and the parameter array, and is flushed at once. Write errors are printed and swallowed, so
	 * the owner change itself still stands.
	 */
	public void saveReplayData(int method, Object[] parameters) {
		ObjectOutputStream s = ReferenceHolder.getReplayLog();
		try {
			s.writeDouble(ReferenceHolder.getClock().gameTimeNow());
			s.writeInt(1);
			s.writeInt(getHandle());
			s.writeInt(method);
			s.writeObject(parameters);
			s.flush();		
		}
		catch (Exception e) {
			e.printStackTrace();				
		}
	}

	/**
	 * The method code is stored in each replay record; playReplayData compares against it.
	 */
	public final int CHANGE_OWNER = 100;

	public void playReplayData(int method, Object[] parameters) {
		// Only CHANGE_OWNER is replayed; any other code just prints a message.
		if (method == CHANGE_OWNER) {
			int n = ((Integer) parameters[0]).intValue();
			changeOwner(n);
		}
		else {
			System.out.println("WarUnit:playReplayData(int, Object[]) method "+method+" not handled!");
		}
	}

}
