/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.automaton;

/** A width x height grid of automata; x runs along a row, y = 0 is the first row. */
public class AutomatonMap {
	private final Automaton[][] cells;

	public AutomatonMap(int width, int height) {
		cells = new Automaton[width][height];
	}

	public void setAutomaton(int x, int y, Automaton automaton) {
		cells[x][y] = automaton;
	}

	public Automaton getAutomaton(int x, int y) {
		return cells[x][y];
	}

	public boolean areValidCoordinates(int x, int y) {
		return x >= 0 && y >= 0 && x < getWidth() && y < getHeight();
	}

	public int getWidth() {
		return cells.length;
	}

	public int getHeight() {
		return cells[0].length;
	}
}
