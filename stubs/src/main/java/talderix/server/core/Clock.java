/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Game time in seconds. It does not follow real time: the ActionProcessor advances it from one due
 * action, or sleeper's wake time, to the next.
 */
public class Clock {
	private double time = 0;
	private boolean frozen = false;
	private final Map<Thread, Double> sleepers = new HashMap<>();

	public synchronized double gameTimeNow() {
		return time;
	}

	public synchronized void freeze(boolean frozen) {
		this.frozen = frozen;
	}

	public synchronized boolean isFrozen() {
		return frozen;
	}

	/** Returns once the game time has advanced by t. */
	public void gameSleep(double t) throws InterruptedException {
		Thread me = Thread.currentThread();
		synchronized (this) {
			sleepers.put(me, time + t);
			notifyAll();
			try {
				while (sleepers.containsKey(me))
					wait();
			} finally {
				sleepers.remove(me);
			}
		}
	}

	/** The earliest wake time of a sleeper, or infinity when none sleeps. */
	public synchronized double nextWakeTime() {
		double next = Double.POSITIVE_INFINITY;
		for (double wake : sleepers.values())
			next = Math.min(next, wake);
		return next;
	}

	/** Moves the game time forward to t and lets each sleeper due by then run to its end. */
	public void advanceTo(double t) {
		List<Thread> woken = new ArrayList<>();
		synchronized (this) {
			time = Math.max(time, t);
			for (Map.Entry<Thread, Double> s : sleepers.entrySet())
				if (s.getValue() <= time)
					woken.add(s.getKey());
			sleepers.keySet().removeAll(woken);
			notifyAll();
		}
		try {
			for (Thread thread : woken)
				thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Waits up to millis of real time for a thread to start sleeping. */
	public synchronized void awaitSleeper(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (sleepers.isEmpty() && System.currentTimeMillis() < end)
			wait(Math.max(1, end - System.currentTimeMillis()));
	}

	public synchronized void interruptSleepers() {
		for (Thread thread : sleepers.keySet())
			thread.interrupt();
	}
}
