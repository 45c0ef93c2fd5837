/*
 * Plays short scenarios through Game in which a unit, by order or by moving near an enemy, attacks
 * it. Each test then checks the printed messages, probes taken at set game times and the final
 * unit states. STRONG against WEAK lets each test require the defender beaten, and beaten accepts
 * both outcomes: removal, or a loss of health with a move out of combat.
 */
package talderix.game.dke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AttackActionTest {
	// 100 against 1 is over 10:1: the defender is always eliminated or retreats, so the attacker
	// always advances.
	static final String STRONG = "Anfall=100; Försvar=10; Indirekt eld=0";
	static final String WEAK = "Anfall=1; Försvar=1; Indirekt eld=0";

	/** The defender is gone, or has lost at least damage and stands elsewhere. */
	static void beaten(int handle, double x, double y, int damage) {
		// A null unit counts as eliminated, so no check runs for it.
		WarUnit unit = Game.unit(handle);
		if (unit != null) {
			// Damage is counted down from 20, so a unit that lost more than the given damage also
			// passes.
			assertTrue(unit.getHealth() <= 20 - damage);
			// Only the exact starting point is excluded, so a retreat of any distance passes.
			assertFalse(unit.getX() == x && unit.getY() == y);
			assertFalse(unit.isInCombat());
		}
	}

	@Test
	public void resultIsAppliedToBothSidesAfterTheCombatTime() throws Exception {
		String printed = new Game(Game.map(10, 6, 1))
			.unit(1, "Blue", 2.5, 2.5, STRONG).unit(2, "Red", 4.5, 2.5, WEAK)
			.line("order 0 1 AttackAction 2")
			.line("order 89 1 ProbeAction 0 0").line("order 91 1 ProbeAction 0 0")
			.play();

		assertTrue(printed.contains("0:00:00 unit 2: VARNING: Attackeras"));
		// The probes at 89 and 91 s bracket the end of the combat. At 89 the attacker is still at
		// its start and attacking; at 91 it stands on the defender's cell and the combat is over.
		assertTrue(Game.probe(1, 89).contains("Position      : 2.5, 2.5"));
		assertTrue(Game.probe(1, 89).contains("Attackerar"));
		assertTrue(Game.probe(1, 91).contains("Position      : 4.5, 2.5"));
		assertFalse(Game.probe(1, 91).contains("Attackerar"));
		// At these odds the attacker may lose at most 1 health point.
		assertTrue(Game.unit(1).getHealth() >= 19);
		beaten(2, 4.5, 2.5, 3);
	}

	@Test
	public void supporterOfTheDefenderJoinsTheCombatAndSharesTheDamage() throws Exception {
		// Unit 3 attacks the attacker at 10 s, while the first combat is still running. It is
		// drawn into that combat, so each Red unit need only lose 1 point.
		new Game(Game.map(10, 6, 1))
			.unit(1, "Blue", 2.5, 2.5, STRONG).unit(2, "Red", 4.5, 2.5, WEAK).unit(3, "Red", 4.5, 4.5, WEAK)
			.line("order 0 1 AttackAction 2").line("order 10 3 AttackAction 1")
			.play();

		beaten(2, 4.5, 2.5, 1);
		beaten(3, 4.5, 4.5, 1);
		// The attacker still advances to the first defender's column.
		assertEquals(4.5, Game.unit(1).getX(), 0);
	}

	@Test
	public void refusedAttackLeavesBothUnitsFreeToMove() throws Exception {
		// The target is 19 columns and 5 rows away, so the order is refused at once with the range
		// message. Neither unit is held in combat, and both later moves complete.
		String printed = new Game(Game.map(20, 6, 1))
			.unit(1, "Blue", 0.5, 0.5, STRONG).unit(2, "Red", 19.5, 5.5, WEAK)
			.line("order 0 1 AttackAction 2")
			.line("order 10 1 MoveAction 3.5 0.5").line("order 10 2 MoveAction 17.5 5.5")
			.play();

		assertTrue(printed.contains("0:00:00 unit 1: Målet utanför räckvidden."));
		assertEquals(3.5, Game.unit(1).getX(), 0);
		assertEquals(17.5, Game.unit(2).getX(), 0);
	}

	@Test
	public void unitMovingNearAnEnemyAttacksItByItself() throws Exception {
		// No attack order is given: moving to 8.5 brings unit 1 near enough to unit 2 that it
		// attacks unaided.
		String printed = new Game(Game.map(24, 6, 1))
			.unit(1, "Blue", 0.5, 2.5, STRONG).unit(2, "Red", 19.5, 2.5, WEAK)
			.line("order 0 1 MoveAction 8.5 2.5")
			.play();

		assertTrue(printed.contains("unit 2: VARNING: Attackeras"));
		beaten(2, 19.5, 2.5, 3);
	}
}
