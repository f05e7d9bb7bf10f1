// Stand-in for Fabric API's client command registration event; the second argument is the registry access.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import java.util.function.BiConsumer;
import net.fabricmc.fabric.api.event.Event;

public interface ClientCommandRegistrationCallback {

	Event<BiConsumer<CommandDispatcher, Object>> EVENT = new Event<>();
}
