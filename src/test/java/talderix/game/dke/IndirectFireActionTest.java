package talderix.game.dke;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IndirectFireActionTest {
	@Test
	public void fireMarksTheCellsHitsAndDisturbsTheUnitsThereAndLocksTheGun() throws Exception {
		// Unit 2's target is 5 cells off, inside the excluded 20, so it is refused. Unit 1's
		// target is 25 cells off.
		Game game = new Game(Game.map(30, 5, 1))
			.unit(1, "Blue", 0.5, 2.5, "Anfall=0; Försvar=1; Indirekt eld=12")
			.unit(2, "Blue", 0.5, 0.5, "Anfall=0; Försvar=1; Indirekt eld=12")
			.line("order 0 1 IndirectFireAction 25.5 2.5").line("order 70 1 IndirectFireAction 25.5 2.5")
			.line("order 0 2 IndirectFireAction 5.5 0.5")
			.line("order 30 1 ProbeAction 22.5 2.5").line("order 61 1 ProbeAction 22.5 2.5");
		// Eight targets, so that some are hit: 12 against protection 1 leaves 2 rolls in 12 without effect.
		for (int handle = 11; handle <= 18; handle++)
			game.unit(handle, "Red", 25.5, 2.5, "Anfall=0; Försvar=1; Indirekt eld=0")
				.line("order 30 " + handle + " ProbeAction 0 0").line("order 61 " + handle + " ProbeAction 0 0")
				.line("order 160 " + handle + " ProbeAction 0 0");
		String printed = game.play();

		assertTrue(printed.contains("0:00:00 unit 2: Målet ej inom täckningsområdet."));

		// Cell 22 lies three cells short of the target, yet it is marked while the fire lasts. By
		// 61 s it is back to ground state 1.
		assertTrue(Game.probe(1, 30).startsWith("State: 50"));
		assertTrue(Game.probe(1, 30).contains("Skjuter indirekt"));
		assertTrue(Game.probe(1, 61).startsWith("State: 1"));
		assertTrue(Game.probe(1, 61).contains("Laddar"));
		assertFalse(Game.probe(1, 61).contains("Skjuter indirekt"));
		// The second order waits out the reload, 60 s of fire and 120 s of reloading.
		assertTrue(printed.contains("0:03:00 unit 1: Startar indirekt beskjutning."));

		boolean someDisturbed = false;
		for (int handle = 11; handle <= 18; handle++) {
			assertTrue(printed.contains("0:00:00 unit " + handle + ": VARNING: Beskjuts indirekt"));
			assertTrue(Game.probe(handle, 30).contains("Beskjuts indirekt"));
			boolean disturbed = Game.probe(handle, 61).contains("Störd");
			// Every hit of the table carries the disturbed bit, with 0 to 3 damage at this ratio.
			assertTrue(disturbed || Game.probe(handle, 61).contains("Health        : 20"));
			assertTrue(Game.probe(handle, 61).matches("(?s).*Health        : (20|19|18|17)"));
			// By 160 s every disturbance has worn off.
			assertFalse(Game.probe(handle, 160).contains("Störd"));
			someDisturbed |= disturbed;
		}
		assertTrue(someDisturbed);
	}
}
