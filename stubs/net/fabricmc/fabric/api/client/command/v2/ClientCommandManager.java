// Stand-in for Fabric API's client command builders.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.ArgumentBuilder;
import com.mojang.brigadier.arguments.StringArgumentType;

public class ClientCommandManager {

	public static ArgumentBuilder literal(String name) {
		return new ArgumentBuilder(name, false);
	}

	/**
	 * The type is ignored here; any word matches.
	 */
	public static ArgumentBuilder argument(String name, StringArgumentType type) {
		return new ArgumentBuilder(name, true);
	}
}
