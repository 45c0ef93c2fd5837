package talderix.game.dke;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import talderix.server.Server;
import talderix.server.core.ReferenceHolder;

/** Writes a scenario to a file and plays it through the start, as a user would. */
class Game {
	final File scenario;
	final StringBuilder text = new StringBuilder();

	Game(String map) throws Exception {
		scenario = File.createTempFile("dke", ".scn");
		// Server writes SCENARIO.log and SCENARIO.replay beside the scenario, so all three files
		// are removed at exit.
		for (String written : new String[] {"", ".log", ".replay"})
			new File(scenario.getPath() + written).deleteOnExit();
		text.append(map).append('\n');
	}

	Game line(String line) {
		text.append(line).append('\n');
		return this;
	}

	/** A war unit with all the properties that WarUnit reads; more may follow after a ';'. */
	Game unit(int handle, String force, double x, double y, String properties) {
		// The class is the force name joined to WarUnit, e.g. BlueWarUnit. Server takes the name
		// from the words between the class and X Y. The properties given here come after the
		// defaults, so each one is set after its default.
		return line("unit " + handle + " " + force + "WarUnit Enhet " + handle + " " + x + " " + y
			+ "; Rörlighet=A; Skyddsfaktor=C; Uthållighet=20; " + properties);
	}

	/** Plays the scenario and returns what the start printed. */
	String play() throws Exception {
		Files.write(scenario.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		// seen is static and outlives a game. Clearing it stops probes from an earlier test from
		// answering.
		ProbeAction.seen.clear();
		return run(scenario.getPath());
	}

	String replay() throws Exception {
		return run("--replay", scenario.getPath());
	}

	String log() throws Exception {
		return new String(Files.readAllBytes(new File(scenario.getPath() + ".log").toPath()), StandardCharsets.UTF_8);
	}

	static String run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Server wraps System.out when main starts, so the redirect must be in place before that.
		// The finally block restores it even if the game throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Server.main(args);
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	static String probe(int handle, int time) {
		// Gives null when that unit was not probed at that whole second.
		return ProbeAction.seen.get(handle + "@" + time);
	}

	static WarUnit unit(int handle) {
		return (WarUnit) ReferenceHolder.getUnitManager().getUnit(handle);
	}

	/** A map of one ground state, with cells changed by "x,y=state", where x or y may be a range a-b. */
	static String map(int width, int height, int ground, String... cells) {
		int[][] states = new int[height][width];
		for (int[] row : states)
			java.util.Arrays.fill(row, ground);
		for (String cell : cells) {
			String[] c = cell.split("[,=]");
			String[] xs = (c[0] + "-" + c[0]).split("-"), ys = (c[1] + "-" + c[1]).split("-");
			// "3" becomes "3-3" and "1-6" becomes "1-6-1-6". Either way the first two parts are
			// the bounds, inclusive.
			for (int y = Integer.parseInt(ys[0]); y <= Integer.parseInt(ys[1]); y++)
				for (int x = Integer.parseInt(xs[0]); x <= Integer.parseInt(xs[1]); x++)
					states[y][x] = Integer.parseInt(c[2]);
		}
		StringBuilder b = new StringBuilder("map " + width + " " + height + "\n");
		for (int[] row : states) {
			for (int state : row)
				b.append(state).append(' ');
			b.append('\n');
		}
		return b.toString();
	}
}
