// Stand-in for Minecraft's text renderer: 6 pixels a visible character, formatting codes take none.
package net.minecraft;

public class class_327 {

	public int method_27525(class_2561 text) {
		String s = text.getString();
		int width = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '§') i++;
			else width += 6;
		}
		return width;
	}
}
