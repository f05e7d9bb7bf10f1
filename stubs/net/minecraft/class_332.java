// Stand-in for Minecraft's draw context: prints each drawn text line.
package net.minecraft;

public class class_332 {

	public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
		System.out.println("[hud] " + x + " " + y + " " + text.getString());
	}
}
