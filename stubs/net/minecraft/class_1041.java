// Stand-in for Minecraft's window: a fixed scaled size of 320 x 240.
package net.minecraft;

public class class_1041 {

	public int method_4486() {
		return 320;
	}

	public int method_4502() {
		return 240;
	}
}
