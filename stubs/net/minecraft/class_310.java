// Stand-in for Minecraft's game client: one instance holding the run directory, world, local player and screen.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class class_310 {

	private static final class_310 INSTANCE = new class_310();

	public final File field_1697 = new File("run");
	public World field_1687;
	public class_742 field_1724;
	public final class_327 field_1772 = new class_327();
	private final class_1041 window = new class_1041();

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public class_1041 method_22683() {
		return window;
	}

	public static class World {

		public final List<class_742> players = new ArrayList<>();

		public List<class_742> method_18456() {
			return players;
		}
	}
}
