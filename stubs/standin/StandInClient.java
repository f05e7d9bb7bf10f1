// Stand-in for the game client and Fabric Loader: starts the mod's entrypoints and plays the game on typed lines.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_742;

public class StandInClient {

	public static void main(String[] args) throws Exception {
		JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
				StandInClient.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonObject("entrypoints");
		if (args.length > 0 && args[0].equals("datagen")) {
			FabricDataGenerator generator = new FabricDataGenerator();
			for (JsonElement entry : entrypoints.getAsJsonArray("fabric-datagen")) {
				((DataGeneratorEntrypoint) create(entry)).onInitializeDataGenerator(generator);
			}
			System.out.println("[datagen] packs created: " + generator.packs);
			return;
		}
		for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) create(entry)).onInitializeClient();
		}
		CommandDispatcher dispatcher = new CommandDispatcher();
		// Registry access is passed as null, unlike in the game.
		ClientCommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.accept(dispatcher, null));

		class_310 mc = class_310.method_1551();
		mc.field_1724 = new class_742("Player", 0, 0, 0);
		mc.field_1687 = new class_310.World();
		List<class_742> players = mc.field_1687.method_18456();
		players.add(mc.field_1724);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String[] words = line.split(" ");
			try {
				if (line.startsWith("/")) {
					dispatcher.execute(line.substring(1));
				} else if (line.startsWith("tab /")) {
					System.out.println("[tab] " + String.join(" ", dispatcher.complete(line.substring(5))));
				} else if (words[0].equals("player") && words.length == 5 || words[0].equals("leave") && words.length == 2) {
					class_742 moved = words.length == 5 ? new class_742(words[1], Double.parseDouble(words[2]),
							Double.parseDouble(words[3]), Double.parseDouble(words[4])) : null;
					players.removeIf(player -> player != mc.field_1724 && player.method_5477().getString().equals(words[1]));
					if (moved != null) players.add(moved);
				} else if (line.equals("tick")) {
					ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.accept(mc));
					// Each tick gets a fresh draw context and a null tick counter, unlike in the
					// game.
					HudRenderCallback.EVENT.listeners.forEach(listener -> listener.accept(new class_332(), null));
				} else {
					System.out.println("[error] " + line);
				}
			} catch (IllegalArgumentException e) {
				System.out.println("[error] " + e.getMessage());
			}
		}
	}

	/**
	 * This takes only class-name strings and needs a public no-argument constructor; Fabric Loader
	 * also accepts adapter objects and Class::member references.
	 */
	private static Object create(JsonElement entry) throws ReflectiveOperationException {
		return Class.forName(entry.getAsString()).getConstructor().newInstance();
	}
}
