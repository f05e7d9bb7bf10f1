// Stand-in for Minecraft's sound events: one entry whose value is the sound's name.
package net.minecraft;

public class class_3417 {

	public static final class_3417 field_14793 = new class_3417();

	public String comp_349() {
		return "field_14793";
	}
}
