package ca.calnora.ld25;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import ca.calnora.ld25.context.TitleScreen;

public class GameTest {

	@Before
	public void setUp() {
		Headless.start();
	}

	@Test
	public void createShowsTheTitleScreenAndRendersFrames() {
		Game game = new Game();
		game.create();
		assertTrue(game.context instanceof TitleScreen);
		assertNotNull(game.bgm);
		for (int i = 0; i < 3; i++) {
			game.render();
		}
		assertTrue(game.context instanceof TitleScreen);
		game.dispose();
	}
}
