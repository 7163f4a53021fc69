/*
 * Desktop entry point that launches the game in a 1024 by 768 window.
 */
package ca.calnora.ld25;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

public class LD25Game {
	public static void main(String[] args) {
		new LwjglApplication(new Game(), "LD25Game", 1024, 768);
	}
}
