/* Stand-in for the talderix server, which can't be had and is not part of this project. */
package talderix.server;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import talderix.game.dke.AutomatonImpl;
import talderix.game.dke.DKEReferee;
import talderix.game.dke.GameEventPoint;
import talderix.game.dke.GameEventPointEventHandler;
import talderix.game.dke.WarUnit;
import talderix.game.dke.WarUnitEventHandler;
import talderix.server.automaton.AutomatonMap;
import talderix.server.core.Action;
import talderix.server.core.ActionProcessor;
import talderix.server.core.Client;
import talderix.server.core.Clock;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.TimeString;
import talderix.server.core.Unit;
import talderix.server.core.UnitManager;
import talderix.server.replaymanager.ReplayReady;
import talderix.server.visibility.VisibilityFilter;

/**
 * The start: {@code Server SCENARIO} plays a scenario file to the referee's end, writing
 * SCENARIO.log and SCENARIO.replay; {@code Server --replay SCENARIO} plays SCENARIO.replay back
 * onto the scenario's units and prints them. The scenario format is in the README.
 */
public class Server {
	static final String GAME_PACKAGE = "talderix.game.dke.";
	static final String ORDER_ROLE = "order";

	public static void main(String[] args) throws Exception {
		boolean replay = args[0].equals("--replay");
		String scenario = args[args.length - 1];
		ReferenceHolder.out = new PrintWriter(new OutputStreamWriter(System.out, StandardCharsets.UTF_8), true);
		ReferenceHolder.err = new PrintWriter(new OutputStreamWriter(System.err, StandardCharsets.UTF_8), true);
		ReferenceHolder.replayMode = replay;
		ReferenceHolder.unitManager = new UnitManager();
		ReferenceHolder.clock = new Clock();
		ReferenceHolder.client = new Client();
		ReferenceHolder.actionProcessor = new ActionProcessor();
		ReferenceHolder.visibilityFilter = new VisibilityFilter();
		ReferenceHolder.timeString = new TimeString();
		ReferenceHolder.log = replay ? null : new PrintWriter(scenario + ".log", StandardCharsets.UTF_8);
		ReferenceHolder.replayLog = replay ? null : new ObjectOutputStream(new FileOutputStream(scenario + ".replay"));
		ReferenceHolder.referee = new DKEReferee();

		List<String[]> orders = new ArrayList<>();
		AutomatonMap map = null;
		int row = 0;
		for (String line : Files.readAllLines(Paths.get(scenario), StandardCharsets.UTF_8)) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#"))
				continue;
			if (map != null && row < map.getHeight()) {
				for (int x = 0; x < map.getWidth(); x++) {
					AutomatonImpl automaton = new AutomatonImpl();
					automaton.initialize(Integer.parseInt(words[x]));
					map.setAutomaton(x, row, automaton);
				}
				row++;
			} else if (words[0].equals("map")) {
				map = new AutomatonMap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
				ReferenceHolder.automatonMap = map;
			} else if (words[0].equals("unit"))
				addUnit(line);
			else if (words[0].equals("order"))
				orders.add(words);
		}

		if (replay)
			replay(scenario);
		else
			play(orders);
	}

	/** unit HANDLE CLASS NAME X Y; Property=Value; ... */
	static void addUnit(String line) throws Exception {
		String[] parts = line.split(";");
		String[] words = parts[0].trim().split("\\s+");
		Unit unit = (Unit) Class.forName(GAME_PACKAGE + words[2]).getDeclaredConstructor().newInstance();
		unit.setUp(Integer.parseInt(words[1]), String.join(" ", Arrays.copyOfRange(words, 3, words.length - 2)),
			unit instanceof WarUnit ? new WarUnitEventHandler()
			: unit instanceof GameEventPoint ? new GameEventPointEventHandler() : null);
		for (int i = 1; i < parts.length; i++) {
			String[] property = parts[i].split("=", 2);
			String value = property[1].trim();
			if (value.matches("-?\\d+"))
				unit.setProperty(property[0].trim(), Integer.parseInt(value));
			else
				unit.setProperty(property[0].trim(), value);
		}
		ReferenceHolder.getUnitManager().addUnit(unit);
		unit.setPosition(Double.parseDouble(words[words.length - 2]), Double.parseDouble(words[words.length - 1]));
	}

	static void play(List<String[]> orders) throws Exception {
		Clock clock = ReferenceHolder.getClock();
		ActionProcessor processor = ReferenceHolder.getActionProcessor();
		orders.sort(Comparator.comparingDouble(order -> Double.parseDouble(order[1])));
		ReferenceHolder.getReferee().startReferee();
		// The referee's timer sleeps in a thread of its own; let it start before time moves.
		clock.awaitSleeper(5000);
		try {
			for (String[] order : orders) {
				processor.run(Double.parseDouble(order[1]));
				if (clock.isFrozen())
					break;
				order(order);
			}
			processor.run(Double.POSITIVE_INFINITY);
		} finally {
			clock.interruptSleepers();
		}
		ReferenceHolder.log.close();
		ReferenceHolder.getReplayLog().close();
	}

	/** order TIME HANDLE ACTION TARGET-HANDLE, order TIME HANDLE ACTION X Y or order TIME HANDLE abort */
	static void order(String[] order) throws Exception {
		int handle = Integer.parseInt(order[2]);
		if (order[3].equals("abort")) {
			ReferenceHolder.getActionProcessor().abortActions(handle, ORDER_ROLE);
			return;
		}
		Action action = (Action) Class.forName(GAME_PACKAGE + order[3]).getDeclaredConstructor().newInstance();
		try {
			if (order.length == 5)
				action.initiate(Action.getNewActionHandle(), handle, Integer.parseInt(order[4]));
			else
				action.initiate(Action.getNewActionHandle(), handle, Double.parseDouble(order[4]),
					Double.parseDouble(order[5]));
		} catch (IllegalArgumentException e) {
			ReferenceHolder.printMessage(handle, e.getMessage());
			return;
		}
		ReferenceHolder.getActionProcessor().initiateAction(ORDER_ROLE, action);
	}

	/** Each record: game time, the int 1, the unit's handle, the method and its parameters. */
	static void replay(String scenario) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(scenario + ".replay"))) {
			while (true) {
				double time = in.readDouble();
				in.readInt();
				int handle = in.readInt();
				int method = in.readInt();
				Object[] parameters = (Object[]) in.readObject();
				ReferenceHolder.getClock().advanceTo(time);
				((ReplayReady) ReferenceHolder.getUnitManager().getUnit(handle)).playReplayData(method, parameters);
			}
		} catch (EOFException e) {
			// the end of the replay log
		}
		for (Object unit : ReferenceHolder.getUnitManager().getAllUnits()) {
			((Unit) unit).printWriteMe(ReferenceHolder.out);
			ReferenceHolder.out.println();
		}
	}
}
