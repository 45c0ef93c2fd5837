/*
 * Plays a scenario, keeps each unit's printed form by handle, replays the written replay file onto
 * the scenario loaded again, and requires every unit to print the same. Unit 1 marches along the
 * road past a score point, so the replay must carry the move and any change of owner.
 */
package talderix.game.dke;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import talderix.server.core.ReferenceHolder;
import talderix.server.core.Unit;

public class ReplayTest {
	static Map<Integer, String> units() {
		Map<Integer, String> units = new HashMap<>();
		for (Object unit : ReferenceHolder.getUnitManager().getAllUnits())
			units.put(((Unit) unit).getHandle(), unit.toString());
		return units;
	}

	@Test
	public void replayGivesTheUnitsTheStateTheyEndedWith() throws Exception {
		Game game = new Game(Game.map(16, 6, 1, "1-14,1=70"))
			.line("unit 21 ScorePoint Bron 6.5 1.5; Value=10")
			.unit(1, "Blue", 1.5, 1.5, AttackActionTest.STRONG).unit(2, "Red", 14.5, 4.5, AttackActionTest.WEAK)
			.line("order 0 1 MarchAction 12.5 1.5");
		game.play();
		// The snapshot is taken before replay, which loads the units again from the scenario.
		Map<Integer, String> ended = units();
		game.replay();
		Map<Integer, String> replayed = units();

		// Only the units present at the end are compared, so a unit that only the replay has would
		// go unchecked.
		for (Map.Entry<Integer, String> unit : ended.entrySet())
			assertEquals(unit.getValue(), replayed.get(unit.getKey()));
	}
}
