/*
 * Checks the referee's scoring and end of game through played scenarios. Points change owner when
 * a unit passes over them, and a force that takes its own objective wins at once. Otherwise the
 * game ends at three hours with a winner chosen from held points and health. owner reads a point's
 * owner from the shared unit manager, so it is valid only after play has set that manager up.
 */
package talderix.game.dke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import talderix.server.core.ReferenceHolder;

public class DKERefereeTest {
	static int owner(int handle) {
		return ((GameEventPoint) ReferenceHolder.getUnitManager().getUnit(handle)).getOwner();
	}

	@Test
	public void unitPassingOverPointsTakesThem() throws Exception {
		// The road runs along row 1 from x 1 to 10. The march from 1.5 to 10.5 passes the score
		// point at 5.5 and the Objective for=1 point at 8.5, but not the point at (0.5, 0.5).
		new Game(Game.map(12, 3, 1, "1-10,1=70"))
			.line("unit 11 VictoryPoint Mål 8.5 1.5; Objective for=1")
			.line("unit 12 VictoryPoint Mål 0.5 0.5; Objective for=2")
			.line("unit 21 ScorePoint Bron 5.5 1.5; Value=10")
			.unit(1, "Blue", 1.5, 1.5, MoveActionTest.FIGHTER)
			.line("order 0 1 MarchAction 10.5 1.5")
			.play();

		assertEquals(1, owner(21));
		assertEquals(1, owner(11));
		// A point no unit reached keeps owner 0.
		assertEquals(0, owner(12));
	}

	@Test
	public void forceTakingItsObjectiveOverItsOwnRoadWinsAtOnce() throws Exception {
		// Unit 1 starts on Väst and marches to Öst, its own objective. Reaching it ends the game
		// before the order at 600 s is due.
		String printed = new Game(Game.map(12, 3, 1, "1-10,1=70"))
			.line("unit 11 VictoryPoint Väst 1.5 1.5; Objective for=2")
			.line("unit 12 VictoryPoint Öst 10.5 1.5; Objective for=1")
			.unit(1, "Blue", 1.5, 1.5, MoveActionTest.FIGHTER)
			.line("order 0 1 MarchAction 10.5 1.5").line("order 600 1 MoveAction 1.5 1.5")
			.play();

		assertTrue(printed.contains("Winner   : Blå"));
		assertTrue(printed.contains("Game ended at 0:00:"));
		assertTrue(printed.contains(Def.getWinnerIsString() + "Blå"));
		// The game stopped at the win: the clock never reached the next order.
		assertTrue(ReferenceHolder.getClock().gameTimeNow() < 600);
	}

	@Test
	public void atThreeHoursHeldGroupsAndHealthScoreAndThirtyPointsWin() throws Exception {
		// Blue holds both Bron points, and each force holds one Kullen point. The expected 35 and
		// 5 fit a whole held group's Value counted once plus health: Blue gets 25 for Bron plus 10
		// = 35, and Red gets 0 plus 5 = 5.
		Game game = new Game(Game.map(20, 3, 1))
			.line("unit 21 ScorePoint Bron 2.5 0.5; Value=25; Owner=1")
			.line("unit 22 ScorePoint Bron 4.5 0.5; Value=25; Owner=1")
			.line("unit 23 ScorePoint Kullen 6.5 0.5; Value=50; Owner=1")
			.line("unit 24 ScorePoint Kullen 8.5 0.5; Value=50; Owner=2")
			.unit(1, "Blue", 0.5, 2.5, MoveActionTest.FIGHTER + "; Uthållighet=10")
			.unit(2, "Red", 19.5, 2.5, MoveActionTest.FIGHTER + "; Uthållighet=5");
		// No orders are given, so play runs until the referee ends the game at three hours.
		String printed = game.play();

		assertTrue(printed.contains("Blå score: 35"));
		assertTrue(printed.contains("Röd score: 5"));
		assertTrue(printed.contains("Winner   : Blå"));
		assertTrue(printed.contains("Game ended at 3:00:00 game time."));
		assertTrue(ReferenceHolder.getClock().isFrozen());
		// The played game's log lists the war units, starting with handle 1.
		assertTrue(game.log().contains("************ War Units *************\nHandle        : 1"));
	}
}
