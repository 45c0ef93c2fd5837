/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server.core;

/** The players' client: here its messages are printed to out. */
public class Client {
	public void gameOver(String message) {
		ReferenceHolder.out.println(message);
	}

	public void coffeeBreak(String message) {
		ReferenceHolder.out.println(message);
	}
}
