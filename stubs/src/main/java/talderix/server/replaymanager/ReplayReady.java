/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.replaymanager;

public interface ReplayReady {
	void saveReplayData(int method, Object[] parameters);

	void playReplayData(int method, Object[] parameters);
}
