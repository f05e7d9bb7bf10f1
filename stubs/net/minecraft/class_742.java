// Stand-in for Minecraft's client player: a name and position; chat and sound are printed.
package net.minecraft;

public class class_742 {

	private final String name;
	private final double x, y, z;

	public class_742(String name, double x, double y, double z) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}

	public double method_23317() {
		return x;
	}

	public double method_23321() {
		return z;
	}

	public float method_5739(class_742 other) {
		double dx = other.x - x, dy = other.y - y, dz = other.z - z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/**
	 * Overlay messages also print as chat here; the game shows them above the hotbar.
	 */
	public void method_7353(class_2561 message, boolean overlay) {
		System.out.println("[chat] " + message.getString());
	}

	public void method_5783(String sound, float volume, float pitch) {
		System.out.println("[sound] " + sound + " " + volume + " " + pitch);
	}
}
