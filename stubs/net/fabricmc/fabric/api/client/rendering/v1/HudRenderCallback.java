// Stand-in for Fabric API's HUD render event; the second argument is the tick counter.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.function.BiConsumer;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

public interface HudRenderCallback {

	Event<BiConsumer<class_332, Object>> EVENT = new Event<>();
}
