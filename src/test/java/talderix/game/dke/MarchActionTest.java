/*
 * Marches two units toward the end of a bent road and checks where the marcher stops and which
 * cells record its force as last visitor. lastVisitor reads that record from the shared cell map,
 * so it is valid only after play.
 */
package talderix.game.dke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import talderix.server.core.ReferenceHolder;

public class MarchActionTest {
	static int lastVisitor(int x, int y) {
		return ((AutomatonImpl) ReferenceHolder.getAutomatonMap().getAutomaton(x, y)).getLastVisitor();
	}

	@Test
	public void unitMarchesAlongTheRoadAndLeavesItsForceOnIt() throws Exception {
		// A road bending from (1,1) east to (6,1) and south to (6,3).
		String printed = new Game(Game.map(10, 5, 1, "1-6,1=70", "6,2-3=70"))
			.unit(1, "Red", 1.5, 1.5, MoveActionTest.FIGHTER).unit(2, "Red", 1.5, 3.5, MoveActionTest.FIGHTER)
			.line("order 0 1 MarchAction 6.5 3.5").line("order 0 2 MarchAction 6.5 3.5")
			.play();

		// Unit 1 starts on the road and follows it to (6.5, 3.5).
		assertTrue(printed.contains("unit 1: Slutpunkt nådd"));
		assertEquals(6.5, Game.unit(1).getX(), 0);
		assertEquals(3.5, Game.unit(1).getY(), 0);
		// Every road cell passed holds 2 for the Red marcher, while the off-road cell (3,2) keeps
		// 0.
		for (int x = 1; x <= 6; x++)
			assertEquals(2, lastVisitor(x, 1));
		assertEquals(2, lastVisitor(6, 2));
		assertEquals(2, lastVisitor(6, 3));
		assertEquals(0, lastVisitor(3, 2));

		// Unit 2 starts at (1,3), off the road, so its order is refused at once and it stays put.
		assertTrue(printed.contains("0:00:00 unit 2: Måste börja på en väg"));
		assertEquals(1.5, Game.unit(2).getX(), 0);
	}
}
