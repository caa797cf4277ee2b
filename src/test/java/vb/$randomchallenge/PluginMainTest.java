/*
 * Tests the plug-in end to end through a scripted console. The start helper places a config file
 * before the server is built, so the plug-in finds it when it is enabled. The run helper returns
 * only the lines printed by the console lines it is given. Time moves only through "wait" lines,
 * so scheduled challenges start and end at fixed points and the printed lines can be compared
 * exactly.
 */
package vb.$randomchallenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

// Each test starts the stand-in server in a temporary folder, loads the plug-in from target/classes and plays its console
class PluginMainTest {
	@TempDir
	Path folder;
	private Server server;

	/**
	 * A non-null config is copied into place before the server starts, and Files.copy throws if
	 * that file already exists. A second start on the same folder must therefore pass null, which
	 * keeps the config and stats the first run wrote.
	 */
	private void start(final String config) throws Exception {
		if (config != null) {
			final Path file = folder.resolve("plugins/RandomChallenge/config.yml");
			Files.createDirectories(file.getParent());
			Files.copy(Path.of(config), file);
		}
		// Building a server makes it the one that Bukkit's static calls reach. Output goes
		// nowhere, so assertions read only server.log.
		server = new Server(folder.toFile(), new PrintStream(OutputStream.nullOutputStream()));
		server.load(new File("target/classes"));
	}

	private void start() throws Exception {
		start("src/test/resources/test-config.yml");
	}

	// Runs console lines and gives back what they printed
	private List<String> run(final String... lines) {
		// Marks where this call's output begins, so lines printed by earlier calls are left out.
		final int from = server.log.size();
		for (final String line : lines) {
			server.run(line);
		}
		// The subList is copied because a view of the log would fail once later runs append to it.
		return new ArrayList<>(server.log.subList(from, server.log.size()));
	}

	@Test
	void startWritesTheDefaultConfigAndMakesTheBossBar() throws Exception {
		start(null);
		// With no config given, the plug-in writes its bundled default, and the default must match
		// byte for byte.
		assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(folder.resolve("plugins/RandomChallenge/config.yml")));
		assertTrue(run("join Steve", "rc run trivia").stream().anyMatch(line -> line.startsWith("[bossbar] Trivia: ") && line.endsWith("-> Steve")));
	}

	@Test
	void theLoopStartsAChallengeEveryIntervalWithEnoughPlayers() throws Exception {
		start();
		// With nobody online, two seconds (40 ticks at 20 per second) start no challenge and print
		// nothing.
		assertTrue(run("wait 2").isEmpty());
		// Once a player has joined, the next loop start announces the challenge to them and adds
		// them to the boss bar.
		assertEquals(List.of("[to Steve] Challenge", "[to Steve] Get 2 Apples", "[bossbar] Get 2 Apples -> Steve"), run("join Steve", "wait 10"));
		run("eat Steve APPLE", "eat Steve APPLE");
		// Two apples meet the goal of 2. The next wait ends the challenge and prints the ranking.
		assertEquals(List.of("[to Steve] Top Challengers in consume Challenge", "[to Steve] 1. Steve"), run("wait 5"));
		assertTrue(run("wait 5").contains("[to Steve] Get 2 Apples"));
		// The second challenge gets no apples, so its end clears the bar and reports no winner.
		assertTrue(run("wait 5").containsAll(List.of("[bossbar] cleared", "[to Steve] Nobody won")));
		// After rc stop, ten seconds pass with no new challenge until rc start resumes the loop.
		assertTrue(run("rc stop", "wait 10").isEmpty());
		assertTrue(run("rc start", "wait 10").contains("[to Steve] Get 2 Apples"));
	}

	@ParameterizedTest
	@CsvSource({"consume, eat %s APPLE, 2, Consume", "blockbreak, break %s STONE, 2, Blockbreak", "dropitem, drop %s DIRT, 2, Dropitem", "fish, fish %s COD, 2, Fish", "craft, craft %s STICK, 2, Craft", "forge, smelt %s IRON_INGOT, 2, Forge", "kill, kill %s zombie, 2, Kill", "mini, stat %s JUMP, 2, mini", "trivia, chat %s yes, 1, Trivia"})
	void eachChallengeIsWonByItsOwnEvent(final String type, final String action, final int times, final String label) throws Exception {
		start();
		// Three players are needed to check the first, second and third reward commands.
		run("join Steve", "join Alex", "join Bob", "rc run " + type);
		final List<String> printed = new ArrayList<>();
		// Steve, who has won, keeps going and gets no further reward
		for (final String player : List.of("Steve", "Alex", "Steve", "Bob")) {
			for (int i = 0; i < times; i++) {
				printed.addAll(run(String.format(action, player)));
			}
		}
		// Trivia answers are taken on a later tick, so waiting lets them count before the checks.
		printed.addAll(run("wait 3"));
		assertTrue(printed.containsAll(List.of("[to Alex] Steve won", "[title Steve] Won |  ", "[bossbar] Steve removed", "[server] ran: give Steve first", "[server] ran: give Alex second", "[server] ran: give Bob third")), printed::toString);
		// Steve meets the goal twice, yet exactly one first-place reward may be given to him.
		assertEquals(List.of("[server] ran: give Steve first"), printed.stream().filter(line -> line.startsWith("[server] ran: give Steve")).toList());
		// The stats label comes from the CSV: "mini" stays lowercase, while the other types are
		// capitalised.
		assertTrue(run("as Steve rc stats").containsAll(List.of("[to Steve] Total: 1.0", "[to Steve] " + label + ": 1.0")));
	}

	@Test
	void aChallengeCountsOnlyItsItemUpToTheAmount() throws Exception {
		start();
		run("join Steve", "rc run consume", "eat Steve BREAD", "eat Steve BREAD");
		// BREAD is not the challenge item, so the first APPLE is only 1 of 2 and nothing is
		// printed.
		assertTrue(run("eat Steve APPLE").isEmpty());
		assertTrue(run("eat Steve APPLE").contains("[to Steve] Steve won"));
		// a dropped stack counts each of its items
		run("wait 5", "rc run dropitem");
		// One drop of a two-item stack (amount 2) reaches the goal of 2 at once.
		assertTrue(run("drop Steve DIRT 2").contains("[to Steve] Steve won"));
	}

	@Test
	void runTakesATypeOrRandomAndWaitsForTheRunningOne() throws Exception {
		start();
		// With no type given, the console gets only the usage message.
		assertEquals(List.of("[console] <type> can not be empty"), run("rc run"));
		// an unknown type starts nothing and blocks nothing
		assertTrue(run("rc run nothing", "join Steve", "rc run random").contains("[to Steve] Get 2 Apples"));
		// While the loop's challenge runs, the console cannot start another one.
		assertEquals(List.of("[console] Loop challenge is running try after it!!"), run("rc run fish"));
		assertTrue(run("as Steve rc run fish", "wait 5").contains("[to Steve] Nobody won"));
		// The earlier challenge has ended, and Steve, who is not an operator, still gets no output
		// from rc run.
		assertTrue(run("as Steve rc run fish").isEmpty());
	}

	@Test
	void reloadReadsTheChangedConfig() throws Exception {
		start();
		final Path config = folder.resolve("plugins/RandomChallenge/config.yml");
		// Rewrites the message template on disk so the reload can be seen in the next
		// announcement.
		Files.writeString(config, Files.readString(config).replace("Get %num%", "Fetch %num%"));
		assertEquals(List.of("[console] plugin reloaded"), run("rc reload"));
		assertTrue(run("join Steve", "rc run consume").contains("[to Steve] Fetch 2 Apples"));
	}

	@Test
	void statsShowOwnForAPlayerAndAnyoneForAnAdmin() throws Exception {
		start();
		// The "op" word makes Alex an operator, while Steve stays a plain player.
		run("join Steve", "join Alex op");
		assertEquals(List.of("[to Steve] Challenge Stats", "[to Steve] Total: 0.0"), run("as Steve rc stats").subList(0, 2));
		// A plain player asking for someone else's stats gets nothing back.
		assertTrue(run("as Steve rc stats Alex").isEmpty());
		assertEquals(List.of("[to Alex] Challenge Stats of Steve", "[to Alex] Total: 0.0"), run("as Alex rc stats Steve").subList(0, 2));
	}

	@Test
	void tabCompletesForAdminsAndPlayers() throws Exception {
		start();
		run("join Steve", "join Alex op");
		assertEquals(List.of("[tab] stats, start, stop, run, reload", "[tab] consume, blockbreak, dropitem, fish, craft, forge, kill, trivia, mini, random", "[tab] <player>"), run("tab Alex rc", "tab Alex randomchallenge run", "tab Alex rc stats"));
		// A plain player can complete only "stats". After "rc run" the completion list is empty,
		// so it prints "[tab] " followed by an empty join.
		assertEquals(List.of("[tab] stats", "[tab] stats", "[tab] "), run("tab Steve rc", "tab Steve randomchallenge", "tab Steve rc run"));
	}

	@Test
	void statsSurviveAQuitOrAStopAndANewStart() throws Exception {
		start();
		run("join Steve", "rc run consume", "eat Steve APPLE", "eat Steve APPLE", "quit Steve");
		// Starts a new server on the same folder. Steve's win must have been saved when he quit.
		start(null);
		assertTrue(run("join Steve", "as Steve rc stats").contains("[to Steve] Total: 1.0"));
		run("join Alex", "rc run consume", "eat Alex APPLE", "eat Alex APPLE");
		// Stopping calls onDisable, which must save Alex's win, since Alex never quit.
		server.stop();
		start(null);
		assertTrue(run("join Alex", "as Alex rc stats").contains("[to Alex] Total: 1.0"));
	}

	@Test
	void thePlaceholderShowsTheTotalWins() throws Exception {
		start();
		assertEquals(List.of("[papi] wins: 0.0"), run("join Steve", "papi Steve wins: %randomchallenge_total%"));
		run("rc run consume", "eat Steve APPLE", "eat Steve APPLE");
		assertEquals(List.of("[papi] wins: 1.0"), run("papi Steve wins: %randomchallenge_total%"));
	}

	@Test
	void runTriviaAlwaysAsksAQuestion() throws Exception {
		start();
		run("join Steve");
		// The question is picked at random, so twenty rounds check that every pick is one of the
		// two configured questions.
		for (int i = 0; i < 20; i++) {
			final List<String> asked = run("rc run trivia", "wait 5");
			assertTrue(asked.contains("[to Steve] Get %num% Question one?") || asked.contains("[to Steve] Get %num% Question two?"), asked::toString);
		}
	}

	@Test
	void aTriviaAnswerIsTakenOnTheServerThread() throws Exception {
		start();
		run("join Steve", "join Alex", "rc run trivia");
		// chat comes in on a thread of its own; the answers wait for the server's next tick, and are taken in order
		assertTrue(run("chat Steve yes", "chat Alex yes").isEmpty());
		// One second (20 ticks) runs the queued answers in arrival order, so Steve, who answered
		// first, wins.
		assertEquals(List.of("[to Steve] Steve won", "[to Alex] Steve won"), run("wait 1").subList(0, 2));
	}

	@Test
	void aTriviaAnswerDoesNotCountInTheNextChallenge() throws Exception {
		start();
		final Path config = folder.resolve("plugins/RandomChallenge/config.yml");
		// Makes the loop run trivia so that its answer path is tested, not just the one started
		// with /rc run.
		Files.writeString(config, Files.readString(config).replace("challenges: [consume]", "challenges: [trivia]"));
		run("join Steve", "rc reload");
		// the loop's trivia, then one that /rc run starts
		for (final String trivia : List.of("wait 2", "rc run trivia")) {
			run(trivia, "chat Steve yes", "wait 5", "rc stop", "rc run consume");
			// If the stale "yes" counted toward the consume challenge, 1 answer plus 1 apple would
			// make 2 and win here. Two apples are needed instead.
			assertFalse(run("eat Steve APPLE").contains("[to Steve] Steve won"));
			assertTrue(run("eat Steve APPLE", "wait 5").contains("[to Steve] Steve won"));
		}
	}
}
