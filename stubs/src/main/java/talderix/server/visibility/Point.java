/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.visibility;

public class Point {
	public int x, y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
