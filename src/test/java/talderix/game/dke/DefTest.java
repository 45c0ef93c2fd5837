/*
 * Checks Def's static combat rules: the combat-table column each attack-to-defence odds selects,
 * the results artillery can give at a fire-to-protection ratio, the bounds of indirect fire range,
 * and the terrain defence bonus. Random results are checked by sampling. Each helper takes 500
 * rolls and compares the set of distinct outcomes with the expected set, so an outcome missing
 * from the sample fails the test.
 */
package talderix.game.dke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class DefTest {
	/** The attacker's and defender's results that the combat table holds in one column. */
	static Set<List<Integer>> column(int column) {
		Set<List<Integer>> results = new HashSet<>();
		// Rows come in pairs, attacker result above defender result, so the table must have an
		// even number of rows. The set drops duplicate pairs, matching how the rolled results are
		// collected.
		for (int row = 0; row < Def.COMBAT_RESULT_TABLE.length; row += 2)
			results.add(List.of(Def.COMBAT_RESULT_TABLE[row][column], Def.COMBAT_RESULT_TABLE[row + 1][column]));
		return results;
	}

	/** The results of many rolls at these factors: with 500 rolls, every row of the column. */
	static Set<List<Integer>> combatResults(int attack, int defence) {
		Set<List<Integer>> results = new HashSet<>();
		// 500 rolls make it very likely that every row of the column turns up at least once.
		for (int roll = 0; roll < 500; roll++) {
			int[] result = Def.getResutltOfCombat(attack, defence);
			results.add(List.of(result[0], result[1]));
		}
		return results;
	}

	static Set<Integer> artilleryResults(int fire, int protection) {
		Set<Integer> results = new HashSet<>();
		for (int roll = 0; roll < 500; roll++)
			results.add(Def.getResultOfArtilleryFire(fire, protection));
		return results;
	}

	@Test
	public void combatOddsPickTheirColumns() {
		// 1:5 gives column 0, 1:2 column 3, 3:2 column 4, 2:1 column 5 and 10:1 column 13. Both
		// 11:1 and a zero defence give column 14.
		assertEquals(column(0), combatResults(1, 5));
		assertEquals(column(3), combatResults(1, 2));
		assertEquals(column(4), combatResults(3, 2));
		assertEquals(column(5), combatResults(2, 1));
		assertEquals(column(13), combatResults(10, 1));
		assertEquals(column(14), combatResults(11, 1));
		assertEquals(column(14), combatResults(1, 0));
	}

	@Test
	public void artilleryRatioIsTruncatedAndCappedAtTheLastColumn() {
		// Zero fire gives only 0. 2 against 3 truncates to ratio 0, and 5 against 3 truncates to
		// 1, which gives 0 or 8. Both 20 against 2 and 5 against 0 land in the same capped column.
		assertEquals(Set.of(0), artilleryResults(0, 0));
		assertEquals(Set.of(0), artilleryResults(2, 3));
		assertEquals(Set.of(0, 8), artilleryResults(5, 3));
		assertEquals(Set.of(0, 8, 9, 10, 11), artilleryResults(20, 2));
		assertEquals(Set.of(0, 8, 9, 10, 11), artilleryResults(5, 0));
	}

	@Test
	public void indirectFireRangeExcludesBothBounds() {
		// 20 and 80 are themselves outside the range; values just above 20 and just below 80 are
		// inside.
		assertFalse(Def.isWhithinIndirectFireRange(20));
		assertTrue(Def.isWhithinIndirectFireRange(20.01));
		assertTrue(Def.isWhithinIndirectFireRange(79.99));
		assertFalse(Def.isWhithinIndirectFireRange(80));
	}

	@Test
	public void forestAndTownDoubleTheDefence() throws Exception {
		// Three units share one row: (0,0) has state 8, (2,0) has state 64, and (4,0) keeps ground
		// 1. The doubled defence of 20 therefore shows against FIGHTER's base of 10.
		new Game(Game.map(6, 1, 1, "0,0=8", "2,0=64"))
			.unit(1, "Blue", 0.5, 0.5, MoveActionTest.FIGHTER).unit(2, "Blue", 2.5, 0.5, MoveActionTest.FIGHTER)
			.unit(3, "Blue", 4.5, 0.5, MoveActionTest.FIGHTER)
			.play();

		assertEquals(20, Game.unit(1).getDefenceValue());
		assertEquals(20, Game.unit(2).getDefenceValue());
		assertEquals(10, Game.unit(3).getDefenceValue());
	}
}
