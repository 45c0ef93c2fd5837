package talderix.game.dke;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MoveActionTest {
	static final String FIGHTER = "Anfall=10; Försvar=10; Indirekt eld=0";

	@Test
	public void unitsReachTheirPointsAtTheSpeedOfTheTerrainOrStopAtSeaAndMapEdge() throws Exception {
		// Row 0 clear, row 1 forest, row 2 clear with sea at x = 3.
		String printed = new Game(Game.map(12, 4, 1, "0-11,1=8", "3,2=0"))
			.unit(1, "Blue", 0.5, 0.5, FIGHTER).unit(2, "Blue", 0.5, 1.5, FIGHTER)
			.unit(3, "Blue", 0.5, 2.5, FIGHTER).unit(4, "Blue", 0.5, 3.5, FIGHTER).unit(5, "Blue", 6.5, 2.5, FIGHTER)
			.line("order 0 1 MoveAction 6.5 0.5").line("order 0 2 MoveAction 6.5 1.5")
			.line("order 0 3 MoveAction 6.5 2.5").line("order 0 4 MoveAction 30 3.5").line("order 0 5 MoveAction 4.5 2.5")
			.line("order 60 1 ProbeAction 0 0").line("order 60 2 ProbeAction 0 0").line("order 110 2 ProbeAction 0 0")
			.play();

		// Speed A is 30: a step of 0.9 takes 9 s on clear land (denominator 2), 18 s in forest (4).
		assertTrue(Game.probe(1, 60).contains("Position      : 6.5, 0.5"));
		// Forest halves the speed, so unit 2 is still under way at 60 s.
		assertFalse(Game.probe(2, 60).contains("Position      : 6.5, 1.5"));
		assertTrue(Game.probe(2, 110).contains("Position      : 6.5, 1.5"));
		assertTrue(printed.contains(Def.getDestinationReachedString()));

		// Two 9 s steps take unit 3 to 2.3. The third would end at 3.2, in the sea, so it stops at
		// 18 s.
		assertTrue(printed.contains("0:00:18 unit 3: Kan inte gå till vatten!"));
		assertTrue(Game.unit(3).getX() < 3);
		// x 30 is off the 12-wide map, so the order is refused and the unit never moves.
		assertTrue(printed.contains("0:00:00 unit 4: Invalid coordinates."));
		assertTrue(Game.unit(4).getX() == 0.5);
		// The last step, shorter than 0.9, ends beside the sea.
		assertTrue(Game.unit(5).getX() == 4.5);
	}
}
