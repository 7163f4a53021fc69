/*
 * Builds a LevelScreen from a fresh StatsComponent and a LevelConfigComponent that each test
 * adjusts first. The tests check what the constructor creates, and how single render calls of
 * chosen lengths move the cameras, finish the level and update the two text displays. Every test
 * must call start, since tearDown disposes the level it sets.
 */
package ca.calnora.ld25.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ca.calnora.ld25.Headless;
import ca.calnora.ld25.context.city.CGroups;
import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.GroundComponent;
import ca.calnora.ld25.context.component.HumanComponent;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.OrthoCameraComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.component.TextComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.entity.Tags;
import ca.calnora.ld25.context.es.EntitySystem;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;

public class LevelScreenTest {

	private final LevelConfigComponent config = new LevelConfigComponent();
	private LevelScreen level;

	@Before
	public void setUp() {
		Headless.start();
	}

	@After
	public void tearDown() {
		level.dispose();
	}

	private EntitySystem start() {
		level = new LevelScreen(new StatsComponent(), config);
		return level.es;
	}

	private OrthographicCamera camera(EntitySystem es, String tag) {
		return es.getComponent(tag, OrthoCameraComponent.class).camera;
	}

	@Test
	public void buildsWorldGroundCamerasHudBuildingsShipAndHumans() {
		config.buildingHdensity = 1;
		config.buildingVdensity = 0;
		config.humans = 3;
		EntitySystem es = start();

		assertEquals(WorldComponent.LevelState.ACTIVE, es.getComponent(Tags.WORLD, WorldComponent.class).levelState);
		assertEquals(30, es.getOnlyComponent(GroundComponent.class).height, 0);
		for (String tag : new String[] { Tags.PLAY_CAMERA, Tags.HUD_CAMERA }) {
			// Both cameras start centred at (320, 240) on a 640-wide view; only the play camera is
			// expected to move later.
			assertEquals(640, camera(es, tag).viewportWidth, 0);
			assertEquals(new Vector2(320, 240), new Vector2(camera(es, tag).position.x, camera(es, tag).position.y));
		}
		assertNotNull(es.getComponent(Tags.FPS, TextComponent.class));
		assertEquals(new Vector2(320, 360), es.getComponent(Tags.PLAYER, BodyComponent.class).body.getPosition());
		// a first row over the whole level (1536 / 20 + 1 rooms) and nothing above it
		int rooms = 0;
		for (IntMap.Entry<BodyComponent> entry : es.getComponentsOfType(BodyComponent.class)) {
			// Rooms are told apart from other bodies by the category of their first fixture; with
			// vertical density 0, every room must sit in the single row at y = 40.
			if (entry.value.body.getFixtureList().get(0).getFilterData().categoryBits == CGroups.CATEGORY_STATIC_SCENERY) {
				assertEquals(40, entry.value.body.getPosition().y, 0.01f);
				rooms++;
			}
		}
		// In whole numbers, 1536 / 20 is 76, so the row holds 77 rooms.
		assertEquals(77, rooms);

		// The constructor makes no humans; the first render adds all three, each inside the view
		// from 0 to 640.
		assertEquals(0, es.countComponent(HumanComponent.class));
		level.render(0.1f);
		assertEquals(3, es.countComponent(HumanComponent.class));
		for (IntMap.Entry<HumanComponent> human : es.getComponentsOfType(HumanComponent.class)) {
			float x = es.getComponent(human.key, BodyComponent.class).body.getPosition().x;
			assertTrue(x >= 0 && x <= 640);
		}
	}

	@Test
	public void thePlayViewScrollsAtTheLevelSpeedUnderAFixedHud() {
		EntitySystem es = start();
		level.render(0.5f);
		// Half a second at the default speed of 25 moves the play camera from 320 to 332.5.
		assertEquals(320 + 25 * 0.5f, camera(es, Tags.PLAY_CAMERA).position.x, 0.001f);
		assertEquals(320, camera(es, Tags.HUD_CAMERA).position.x, 0);
	}

	@Test
	public void theLevelIsCompleteWhenThePlayViewPassesItsLength() {
		config.levelLength = 700;
		EntitySystem es = start();
		for (int i = 0; i < 3; i++) {
			level.render(1f);
		}
		// After three one-second frames, getNextScreen still returns the level itself; the fourth
		// frame sets the state to COMPLETE and offers a ResultsScreen.
		assertSame(level, level.getNextScreen());
		level.render(1f);
		assertEquals(WorldComponent.LevelState.COMPLETE, es.getOnlyComponent(WorldComponent.class).levelState);
		assertTrue(level.getNextScreen() instanceof ResultsScreen);
	}

	@Test
	public void theTickerDropsOneCharacterEachTenthOfASecondAndTheFpsCounterRefreshesEachSecond() {
		EntitySystem es = start();
		TextComponent fps = es.getComponent(Tags.FPS, TextComponent.class);
		TextComponent ticker = null;
		for (IntMap.Entry<TextComponent> text : es.getComponentsOfType(TextComponent.class)) {
			if (text.value != fps) ticker = text.value;
		}

		level.render(0.125f);
		String shown = ticker.text;
		assertTrue(shown.length() > 0);
		assertEquals("0 fps", fps.text);

		fps.text = "";
		level.render(0.05f);
		assertTrue(ticker.text.startsWith(shown));
		shown = ticker.text;
		// 0.05 s after the first frame drops nothing; adding 0.06 s crosses the next tenth, so the
		// ticker must now start with the old text minus its first character.
		level.render(0.06f);
		assertTrue(ticker.text.startsWith(shown.substring(1)));

		// From the first refresh, 0.05 + 0.06 + 7 × 0.125 = 0.985 s is under a second, so the text
		// stays empty; one more 0.125 s frame reaches 1.11 s and the counter is rewritten.
		for (int i = 0; i < 7; i++) {
			level.render(0.125f);
		}
		assertEquals("", fps.text);
		level.render(0.125f);
		assertEquals("0 fps", fps.text);
	}
}
