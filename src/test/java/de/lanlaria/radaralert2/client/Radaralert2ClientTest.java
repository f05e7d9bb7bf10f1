/*
 * Tests the radar client end to end: each test feeds lines (player positions, tick, /pr commands,
 * tab requests) to a new StandInClient process, then compares its tagged output and the settings
 * file it leaves. run keeps that run's folder in dir, so config() names only the latest run's
 * file. usageBranchesReturnZero instead builds the command tree in this JVM.
 */
package de.lanlaria.radaralert2.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import org.junit.jupiter.api.Test;

/** Runs the stand-in client in a fresh process per run, as a user would, and reads what it prints. */
class Radaralert2ClientTest {

	private static final String DEFAULTS = "language=english\nradar=true\nsound=true\nhud=true\n";

	private Path dir;

	private String run(String config, String input, String... args) throws Exception {
		// A new folder per run becomes the child's working directory, so no run sees another run's
		// settings.
		dir = Files.createTempDirectory(Files.createDirectories(Path.of("runs")), "run");
		// With null, the client starts with no settings file.
		if (config != null) {
			Files.createDirectories(dir.resolve("run/config"));
			Files.writeString(config(), config);
		}
		// The child uses this JVM's java binary and classpath, so it loads the same classes as the
		// test.
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "standin.StandInClient"));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		// Closing stdin ends the child's input, so it exits after the last line.
		try (OutputStream stdin = process.getOutputStream()) {
			stdin.write(input.getBytes(StandardCharsets.UTF_8));
		}
		return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private Path config() {
		return dir.resolve("run/config/radaralert2_config.txt");
	}

	/**
	 * Limit -1 keeps trailing empty pieces: "x" in "axbx" splits into "a", "b" and "", which
	 * counts 2.
	 */
	private static int count(String output, String text) {
		return output.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	void firstStartWritesDefaults() throws Exception {
		run(null, "");
		assertEquals(DEFAULTS, Files.readString(config()));
	}

	@Test
	void radarAnnouncesOnceWithinRangeAndAgainOnReturn() throws Exception {
		// A at exactly 150 is announced and B at 150.5 never is. A repeat tick stays silent, while
		// going to 151 and back, or leaving and rejoining, each add one: 3 in all.
		String out = run(null, "player A 150 0 0\nplayer B 0 0 150.5\ntick\ntick\nplayer A 151 0 0\ntick\n"
				+ "player A 10 0 0\ntick\nleave A\ntick\nplayer A 10 0 0\ntick\n");
		assertEquals(3, count(out, "[chat] §6Radar detected §eA §7to the §fEast§7!\n[sound] field_14793 1.0 1.0\n"));
		assertFalse(out.contains("§eB"));
	}

	@Test
	void directionBandsInBothLanguages() throws Exception {
		// Each player sits on an exact diagonal: north-east reads East, south-east reads South,
		// south-west reads West and north-west reads North.
		String players = "player E 10 0 -10\nplayer S 10 0 10\nplayer W -10 0 10\nplayer N -10 0 -10\ntick\n";
		String out = run(null, players + "/pr off\n/pr language de\n/pr on\n" + players);
		for (String expected : List.of("§eE §7to the §fEast", "§eS §7to the §fSouth", "§eW §7to the §fWest",
				"§eN §7to the §fNorth", "§eE §7im §fOsten", "§eS §7im §fSüden", "§eW §7im §fWesten", "§eN §7im §fNorden")) {
			assertTrue(out.contains(expected), expected);
		}
	}

	@Test
	void hudShowsNearestThreeColouredAndCentred() throws Exception {
		// Far is dropped as the fourth nearest. 29.9 shows as 29m in red, while 30 is yellow. Rows
		// are centred at 6 px per visible character in the 320-wide window: A's 18 characters give
		// (320 - 108) / 2 = 106.
		String out = run(null, "player Far 0 0 100\nplayer B 0 0 75\nplayer A 29.9 0 0\nplayer C 0 0 -30\ntick\n");
		assertTrue(out.endsWith("[hud] 106 175 §c⚠ §fA §7– §cEast §7(29m) ⚠\n"
				+ "[hud] 103 165 §e⚠ §fC §7– §eNorth §7(30m) ⚠\n"
				+ "[hud] 103 155 §a⚠ §fB §7– §aSouth §7(75m) ⚠\n"), out);
	}

	@Test
	void prOnAndOff() throws Exception {
		// A repeated /pr off still answers.
		String out = run(null, "player A 10 0 0\n/pr off\ntick\n/pr language de\n/pr off\n/pr on\n");
		assertTrue(out.startsWith("[chat] §aRadar disabled.\n[chat] §aRadar-Sprache auf Deutsch gesetzt.\n"
				+ "[chat] §aRadar deaktiviert.\n[chat] §aRadar aktiviert.\n"), out);
		assertEquals("language=german\nradar=true\nsound=true\nhud=true\n", Files.readString(config()));

		// Two announcements: switching the radar on forgets who was already announced.
		out = run(DEFAULTS, "player A 10 0 0\ntick\n/pr off\ntick\n/pr on\ntick\n");
		assertEquals(2, count(out, "Radar detected"));
		assertTrue(out.contains("[chat] §aRadar enabled.\n"));
		assertEquals(DEFAULTS, Files.readString(config()));
	}

	@Test
	void prSound() throws Exception {
		// Values are case-insensitive, and bad ones print the usage line in the current language.
		String out = run(null, "/pr sound OFF\nplayer A 10 0 0\ntick\n/pr sound maybe\n/pr language de\n/pr sound maybe\n/pr sound On\n");
		assertTrue(out.startsWith("[chat] §aRadar sound disabled.\n[chat] §6Radar detected"), out);
		assertFalse(out.contains("[sound]"));
		assertTrue(out.contains("[chat] §cUse: /pr sound on|off\n[chat] §aRadar-Sprache auf Deutsch gesetzt.\n"
				+ "[chat] §cNutze: /pr sound on|off\n[chat] §aRadar-Sound aktiviert.\n"), out);
		assertEquals("language=german\nradar=true\nsound=true\nhud=true\n", Files.readString(config()));
	}

	@Test
	void prHud() throws Exception {
		String out = run(null, "player A 10 0 0\n/pr hud off\ntick\n/pr hud maybe\n");
		assertFalse(out.contains("[hud]"));
		assertTrue(out.startsWith("[chat] §aRadar HUD disabled.\n"), out);
		assertTrue(out.endsWith("[chat] §cUse: /pr hud on|off\n"), out);
		assertEquals("language=english\nradar=true\nsound=true\nhud=false\n", Files.readString(config()));
	}

	@Test
	void prLanguage() throws Exception {
		// The language usage line stays English even after switching to German.
		String out = run(null, "/pr language DeUtsch\n/pr language fr\n");
		assertEquals("[chat] §aRadar-Sprache auf Deutsch gesetzt.\n"
				+ "[chat] §cUse: /pr language english or /pr language german\n", out);
		assertEquals("language=german\nradar=true\nsound=true\nhud=true\n", Files.readString(config()));
		assertEquals("[chat] §aRadar language set to English.\n", run(null, "/pr language en\n"));
	}

	@Test
	void usageBranchesReturnZero() {
		// This runs in this JVM. null stands for the registry access, and commands run without the
		// slash.
		new Radaralert2Client().onInitializeClient();
		CommandDispatcher dispatcher = new CommandDispatcher();
		ClientCommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.accept(dispatcher, null));
		// Usage branches return 0, and a valid setting returns 1.
		assertEquals(0, dispatcher.execute("pr sound maybe") + dispatcher.execute("pr hud maybe") + dispatcher.execute("pr language fr"));
		assertEquals(1, dispatcher.execute("pr hud on"));
	}

	@Test
	void tabCompletion() throws Exception {
		// The trailing space leaves an empty last word, so all choices are offered.
		assertEquals("[tab] on off\n[tab] on off\n[tab] english german\n",
				run(null, "tab /pr sound \ntab /pr hud \ntab /pr language \n"));
	}

	@Test
	void settingsFileReadAtStart() throws Exception {
		// Junk lines, spacing, key case and unknown keys are tolerated. french falls back to
		// English, and sound=yes turns sound off, since [hud] directly follows the chat line.
		String out = run("\n RADAR = TRUE \njunk\nsound=yes\nlanguage=french\nunknown=1\n", "player A 10 0 0\ntick\n");
		assertTrue(out.startsWith("[chat] §6Radar detected §eA §7to the §fEast§7!\n[hud] "), out);

		out = run("Language=German\nhud=false\n", "player A 10 0 0\ntick\n");
		assertEquals("[chat] §6Radar entdeckt §eA §7im §fOsten§7!\n[sound] field_14793 1.0 1.0\n", out);
		// radar=false is read: nothing is announced before /pr on.
		assertEquals("[chat] §aRadar enabled.\n", run("radar=false\n", "player A 10 0 0\ntick\n/pr on\n"));
	}

	@Test
	void dataGeneration() throws Exception {
		assertEquals("[datagen] packs created: 1\n", run(null, "", "datagen"));
	}
}
