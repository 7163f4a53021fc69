/*
 * Drives the whole game through Headless. Each test builds a fresh Game, calls create, then steps
 * it with render at a frame time the test sets, and feeds releases straight to the current input
 * processor. The tests follow the title screen into a level and the level into results. They check
 * which screen is current, the text drawn, and what happened to each music and sound record.
 */
package ca.calnora.ld25;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import ca.calnora.ld25.context.LevelScreen;
import ca.calnora.ld25.context.ResultsScreen;
import ca.calnora.ld25.context.TestAccess;
import ca.calnora.ld25.context.TitleScreen;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.es.EntitySystem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class GameTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own Game.
	 * Headless.played is static, though, and keeps growing across tests, which is why last() looks
	 * for the newest record.
	 */
	private final Game game = new Game();

	@Before
	public void setUp() {
		Headless.start();
		game.create();
	}

	@Test
	public void createStartsTheLoopingMusicAndShowsTheTitleScreen() throws Exception {
		Headless.Played music = Headless.last("music/hw2r.ogg");
		assertTrue(music.looping);
		assertTrue(music.playing);
		assertTrue(game.context instanceof TitleScreen);

		Array<String> texts = Headless.texts(game.context);
		game.render();
		assertSame(TitleScreen.class, game.context.getClass());
		assertTrue(texts.contains("170,620 ATTENTION BEINGS OF SCIENCE: A.R.M. FLASH", false));
		game.dispose();
	}

	@Test
	public void theTitleScreenStartsLevelOneOnAReleaseAfterTheDelayOnly() throws Exception {
		Array<String> texts = Headless.texts(game.context);
		// At 1.4 s per frame, two frames reach 2.8 s, still inside the delay, and both releases
		// made then are not acted on; the third frame, at 4.2 s, shows the prompt.
		Headless.delta = 1.4f;
		game.render();
		Gdx.input.getInputProcessor().touchUp(0, 0, 0, 0);
		Gdx.input.getInputProcessor().keyUp(Keys.SPACE);
		game.render();
		assertTrue(game.context instanceof TitleScreen);
		assertFalse(texts.toString().contains("Gargle any frotz"));

		texts.clear();
		game.render();
		assertTrue(texts.toString().contains("Gargle any frotz..."));
		Gdx.input.getInputProcessor().keyUp(Keys.SPACE);
		game.render();
		assertTrue(game.context instanceof LevelScreen);

		EntitySystem es = TestAccess.es(game.context);
		LevelConfigComponent config = es.getOnlyComponent(LevelConfigComponent.class);
		assertEquals(1, config.number);
		assertEquals(LevelConfigComponent.Tileset.COUNTRY, config.tileset);
		assertEquals(0, es.getOnlyComponent(StatsComponent.class).humansAbducted);
		game.dispose();
		assertTrue(Headless.last("sound/fly.wav").disposed);
	}

	@Test
	public void aSwitchDisposesTheOldScreenAndClosingDisposesTheMusic() throws Exception {
		Headless.delta = 3.1f;
		game.render();
		Gdx.input.getInputProcessor().keyUp(Keys.SPACE);
		// before marks where the level's own sounds start in the shared record list, so sounds -
		// before counts the seven the level is expected to make.
		int before = Headless.played.size;
		game.render();
		LevelScreen level = (LevelScreen) game.context;
		EntitySystem es = TestAccess.es(level);
		World world = es.getOnlyComponent(WorldComponent.class).world;
		int sounds = Headless.played.size;
		assertEquals(7, sounds - before);

		Headless.delta = 2f;
		// At 2 s per frame, 100 frames allow 200 s of play for the level to end, whether by
		// completion or by death.
		for (int i = 0; i < 100 && game.context == level; i++) {
			game.render();
		}
		assertTrue(game.context instanceof ResultsScreen);
		assertEquals(0, es.getAllEntities().toArray().size);
		assertEquals(0, world.getBodyCount());
		for (int i = before; i < sounds; i++) {
			assertTrue(Headless.played.get(i).path, Headless.played.get(i).disposed);
		}

		game.dispose();
		assertTrue(Headless.last("music/hw2r.ogg").disposed);
	}
}
