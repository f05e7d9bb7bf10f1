/*
 * Client-side radar that scans on every client tick the entries of mc.field_1687.method_18456()
 * within distance 150 of mc.field_1724. It records each one's name, compass direction and distance
 * in radarPlayers, and announces each newly seen name once in chat, with an optional sound. The
 * HUD callback reads the same map to draw up to three nearest entries. The /pr command tree
 * toggles radarEnabled, soundEnabled, hudEnabled and currentLanguage, writing every change back
 * through saveConfig; loadConfig runs once at startup, before commands and callbacks are
 * registered. All state is static and shared by the tick handler, HUD renderer and command
 * handlers.
 */
package de.lanlaria.radaralert2.client;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
public class Radaralert2Client implements ClientModInitializer {

	private static final class_310 mc = class_310.method_1551();

	/**
	 * Keyed by display name, so two entries with the same name share one slot; filled and pruned
	 * by the tick handler and read by the HUD renderer.
	 */
	private static final Map<String, PlayerRadarInfo> radarPlayers = new HashMap<>();
	/**
	 * Names already announced; a name leaves this set once it drops out of range, so it is
	 * announced again when it comes back.
	 */
	private static final Set<String> seenPlayers = new HashSet<>();

	/**
	 * Plain key=value text file under config in the directory given by field_1697, resolved once
	 * when the class loads.
	 */
	private static final Path CONFIG_FILE =
			class_310.method_1551().field_1697.toPath()
					.resolve("config")
					.resolve("radaralert2_config.txt");

	/**
	 * These defaults match the values loadConfig resets to before it reads the file.
	 */
	private static Language currentLanguage = Language.ENGLISH;

	private static boolean radarEnabled = true;
	private static boolean soundEnabled = true;
	private static boolean hudEnabled = true;

	@Environment(EnvType.CLIENT)
	private enum Language {
		ENGLISH,
		GERMAN
	}

	@Environment(EnvType.CLIENT)
	private static class PlayerRadarInfo {

		String name;
		String direction;
		double distance;
		long lastSeen;

		PlayerRadarInfo(String name, String direction, double distance) {
			this.name = name;
			this.direction = direction;
			this.distance = distance;
			this.lastSeen = System.currentTimeMillis();
		}
	}

	@Override
	public void onInitializeClient() {
		loadConfig();
		registerCommands();

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Does nothing until both field_1687 and field_1724 are present.
			if (mc.field_1687 == null || mc.field_1724 == null) return;

			// Clearing both collections while disabled keeps the HUD empty and makes every entity
			// in range be announced afresh after re-enabling.
			if (!radarEnabled) {
				radarPlayers.clear();
				seenPlayers.clear();
				return;
			}

			Set<String> current = new HashSet<>();

			for (class_742 entity : mc.field_1687.method_18456()) {
				if (entity == mc.field_1724) continue;

				double dist = mc.field_1724.method_5739(entity);
				// Only strictly greater distances are skipped, so an entity at exactly 150.0 is
				// still tracked.
				if (dist > 150.0) continue;

				String name = entity.method_5477().getString();
				current.add(name);

				String dir = getDirectionTo(entity);

				// A new object replaces the old one each tick, keeping direction and distance
				// current.
				radarPlayers.put(name, new PlayerRadarInfo(name, dir, dist));

				// Announce each player only once while they stay in range
				if (!seenPlayers.contains(name)) {
					seenPlayers.add(name);

					mc.field_1724.method_7353(
							class_2561.method_43470(getDetectedMessage(name, dir)),
							false
					);

					// The sound is tied to the first announcement only, not repeated every tick.
					if (soundEnabled) {
						mc.field_1724.method_5783(class_3417.field_14793.comp_349(), 1.0f, 1.0f);
					}
				}
			}

			// Pruning runs after the scan, so anything not found in range this tick is dropped
			// from both collections; e.g. an entity moving from 140 to 160 leaves the HUD and can
			// be announced again later.
			radarPlayers.keySet().removeIf(p -> !current.contains(p));
			seenPlayers.removeIf(p -> !current.contains(p));
		});

		HudRenderCallback.EVENT.register((context, tickCounter) -> renderCompactRadar(context));
	}

	private void registerCommands() {

		// Every subcommand hangs under the literal pr; each handler saves its change at once and
		// returns 1 on success, or 0 when the value is not recognised.
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
				ClientCommandManager.literal("pr")

						.then(
								ClientCommandManager.literal("on")
										.executes(context -> {
											radarEnabled = true;
											saveConfig();

											sendClientMessage(successGermanAware(
													"Radar enabled.",
													"Radar aktiviert."
											));
											return 1;
										})
						)

						.then(
								ClientCommandManager.literal("off")
										.executes(context -> {
											// Clears state immediately instead of waiting for the
											// next tick's disabled branch.
											radarEnabled = false;
											radarPlayers.clear();
											seenPlayers.clear();
											saveConfig();

											sendClientMessage(successGermanAware(
													"Radar disabled.",
													"Radar deaktiviert."
											));
											return 1;
										})
						)

						.then(
								ClientCommandManager.literal("sound")
										.then(
												ClientCommandManager.argument("value", StringArgumentType.word())
														.suggests(this::suggestOnOff)
														.executes(context -> {
															// Lowercased with Locale.ROOT so ON or Off are
															// accepted; any other word falls through to the
															// usage message.
															String value = StringArgumentType
																	.getString(context, "value")
																	.toLowerCase(Locale.ROOT);

															if (value.equals("on")) {
																soundEnabled = true;
																saveConfig();

																sendClientMessage(successGermanAware(
																		"Radar sound enabled.",
																		"Radar-Sound aktiviert."
																));
																return 1;
															}

															if (value.equals("off")) {
																soundEnabled = false;
																saveConfig();

																sendClientMessage(successGermanAware(
																		"Radar sound disabled.",
																		"Radar-Sound deaktiviert."
																));
																return 1;
															}

															sendClientMessage(errorGermanAware(
																	"Use: /pr sound on|off",
																	"Nutze: /pr sound on|off"
															));
															return 0;
														})
										)
						)

						.then(
								ClientCommandManager.literal("hud")
										.then(
												ClientCommandManager.argument("value", StringArgumentType.word())
														.suggests(this::suggestOnOff)
														.executes(context -> {
															String value = StringArgumentType
																	.getString(context, "value")
																	.toLowerCase(Locale.ROOT);

															if (value.equals("on")) {
																hudEnabled = true;
																saveConfig();

																sendClientMessage(successGermanAware(
																		"Radar HUD enabled.",
																		"Radar-HUD aktiviert."
																));
																return 1;
															}

															if (value.equals("off")) {
																hudEnabled = false;
																saveConfig();

																sendClientMessage(successGermanAware(
																		"Radar HUD disabled.",
																		"Radar-HUD deaktiviert."
																));
																return 1;
															}

															sendClientMessage(errorGermanAware(
																	"Use: /pr hud on|off",
																	"Nutze: /pr hud on|off"
															));
															return 0;
														})
										)
						)

						.then(
								ClientCommandManager.literal("language")
										.then(
												ClientCommandManager.argument("lang", StringArgumentType.word())
														.suggests(this::suggestLanguages)
														.executes(context -> {
															String lang = StringArgumentType
																	.getString(context, "lang")
																	.toLowerCase(Locale.ROOT);

															// Accepts more aliases than suggestLanguages offers,
															// and the confirmation is written directly in the
															// newly selected language rather than through the
															// helpers.
															if (lang.equals("english") || lang.equals("en")) {
																currentLanguage = Language.ENGLISH;
																saveConfig();

																sendClientMessage("§aRadar language set to English.");
																return 1;
															}

															if (lang.equals("german") || lang.equals("de") || lang.equals("deutsch")) {
																currentLanguage = Language.GERMAN;
																saveConfig();

																sendClientMessage("§aRadar-Sprache auf Deutsch gesetzt.");
																return 1;
															}

															sendClientMessage("§cUse: /pr language english or /pr language german");
															return 0;
														})
										)
						)
		));
	}

	/**
	 * Only offers completions; validity is decided in the executes handler, so en or deutsch still
	 * work.
	 */
	private CompletableFuture<Suggestions> suggestLanguages(CommandContext<?> context, SuggestionsBuilder builder) {
		builder.suggest("english");
		builder.suggest("german");
		return builder.buildFuture();
	}

	private CompletableFuture<Suggestions> suggestOnOff(CommandContext<?> context, SuggestionsBuilder builder) {
		builder.suggest("on");
		builder.suggest("off");
		return builder.buildFuture();
	}

	/**
	 * Every setting is reset to its default first, so keys missing from the file keep defaults; a
	 * missing file is created with those defaults through saveConfig.
	 */
	private static void loadConfig() {
		radarEnabled = true;
		soundEnabled = true;
		hudEnabled = true;
		currentLanguage = Language.ENGLISH;

		try {
			if (!Files.exists(CONFIG_FILE)) {
				saveConfig();
				return;
			}

			List<String> lines = Files.readAllLines(CONFIG_FILE);

			for (String rawLine : lines) {
				String line = rawLine.trim();

				if (line.isEmpty() || !line.contains("=")) {
					continue;
				}

				// Limit 2 keeps any later = inside the value, e.g. a=b=c gives key a and value
				// b=c; unknown keys match no case and are ignored.
				String[] parts = line.split("=", 2);
				String key = parts[0].trim().toLowerCase(Locale.ROOT);
				String value = parts[1].trim().toLowerCase(Locale.ROOT);

				switch (key) {
					// Any value other than true, including typos, turns the setting off.
					case "radar" -> radarEnabled = value.equals("true");
					case "sound" -> soundEnabled = value.equals("true");
					case "hud" -> hudEnabled = value.equals("true");
					case "language" -> {
						if (value.equals("german")) {
							currentLanguage = Language.GERMAN;
						} else {
							currentLanguage = Language.ENGLISH;
						}
					}
				}
			}
		} catch (IOException e) {
			// On a read failure, the values parsed so far, or the defaults, stay in effect.
			System.err.println("[RadarAlert2] Failed to load config: " + e.getMessage());
		}
	}

	private static void saveConfig() {
		try {
			Files.createDirectories(CONFIG_FILE.getParent());

			// Fixed four-line layout that loadConfig parses back, with language stored as german
			// or english.
			List<String> lines = List.of(
					"language=" + (currentLanguage == Language.GERMAN ? "german" : "english"),
					"radar=" + radarEnabled,
					"sound=" + soundEnabled,
					"hud=" + hudEnabled
			);

			// Without options Files.write creates or truncates the file, so each save replaces the
			// whole content.
			Files.write(CONFIG_FILE, lines);
		} catch (IOException e) {
			System.err.println("[RadarAlert2] Failed to save config: " + e.getMessage());
		}
	}

	/**
	 * The message is dropped without notice while field_1724 is null.
	 */
	private static void sendClientMessage(String message) {
		if (mc.field_1724 != null) {
			mc.field_1724.method_7353(class_2561.method_43470(message), false);
		}
	}

	/**
	 * Prefixes §a (green) and picks the text by currentLanguage; errorGermanAware does the same
	 * with §c (red).
	 */
	private static String successGermanAware(String englishText, String germanText) {
		return "§a" + (currentLanguage == Language.GERMAN ? germanText : englishText);
	}

	private static String errorGermanAware(String englishText, String germanText) {
		return "§c" + (currentLanguage == Language.GERMAN ? germanText : englishText);
	}

	/**
	 * Draws only when both toggles are on and the tick handler has something tracked.
	 */
	private static void renderCompactRadar(class_332 context) {
		if (mc.field_1724 == null || mc.field_1687 == null) return;

		if (!radarEnabled) return;
		if (!hudEnabled) return;
		if (radarPlayers.isEmpty()) return;

		class_327 textRenderer = mc.field_1772;
		class_1041 window = mc.method_22683();

		int centerX = window.method_4486() / 2;
		// The first line sits 65 above window.method_4502(), and each further line is 10 higher.
		int y = window.method_4502() - 65;

		List<PlayerRadarInfo> sorted = new ArrayList<>(radarPlayers.values());
		sorted.sort(Comparator.comparingDouble(info -> info.distance));

		int shown = 0;

		// Closest players first, stacked upwards, at most three lines
		for (PlayerRadarInfo info : sorted) {
			String color = getColorForDistance(info.distance);

			String line = getHudLine(info, color);

			int width = textRenderer.method_27525(class_2561.method_43470(line));
			// Centred by subtracting half the measured width, e.g. width 120 at centerX 240 starts
			// at x 180.
			context.method_27535(textRenderer, class_2561.method_43470(line), centerX - width / 2, y, 0xFFFFFFFF);

			y -= 10;
			shown++;

			if (shown >= 3) break;
		}
	}

	/**
	 * Example: color §e, name Bob, direction North, distance 42.7 gives §e⚠ §fBob §7– §eNorth
	 * §7(42m) ⚠, because the int cast truncates instead of rounding.
	 */
	private static String getHudLine(PlayerRadarInfo info, String color) {
		return String.format(
				"%s⚠ §f%s §7– %s%s §7(%dm) ⚠",
				color,
				info.name,
				color,
				info.direction,
				(int) info.distance
		);
	}

	/**
	 * Called only at first detection, so the chat line keeps the direction from that tick.
	 */
	private static String getDetectedMessage(String name, String direction) {
		if (currentLanguage == Language.GERMAN) {
			return "§6Radar entdeckt §e" + name + " §7im §f" + direction + "§7!";
		}

		return "§6Radar detected §e" + name + " §7to the §f" + direction + "§7!";
	}

	/**
	 * Thresholds: 29.9 gives §c (red), 30 up to 74.9 gives §e (yellow), 75 and above gives §a
	 * (green).
	 */
	private static String getColorForDistance(double distance) {
		if (distance < 30) return "§c";
		if (distance < 75) return "§e";
		return "§a";
	}

	private static String getDirectionTo(class_742 target) {
		// Returns ? instead of a direction when field_1724 is null.
		if (mc.field_1724 == null) return "?";

		double dx = target.method_23317() - mc.field_1724.method_23317();
		double dz = target.method_23321() - mc.field_1724.method_23321();

		// Angle in [0, 360) measured from +X (east) towards +Z (south)
		double angle = class_3532.method_15393((float) Math.toDegrees(Math.atan2(dz, dx))) + 360;
		// Adding 360 and then taking the remainder brings a negative result into range, e.g. -90
		// becomes 270.
		angle %= 360;

		// Each 90-degree sector is centred on an axis: dx 0, dz 10 gives 90, South; dx -5, dz 0
		// gives 180, West; exactly 45 is South, and anything from 315 up or below 45 falls through
		// to East.
		if (currentLanguage == Language.GERMAN) {
			if (angle >= 45 && angle < 135) return "Süden";
			if (angle >= 135 && angle < 225) return "Westen";
			if (angle >= 225 && angle < 315) return "Norden";
			return "Osten";
		}

		if (angle >= 45 && angle < 135) return "South";
		if (angle >= 135 && angle < 225) return "West";
		if (angle >= 225 && angle < 315) return "North";
		return "East";
	}
}
