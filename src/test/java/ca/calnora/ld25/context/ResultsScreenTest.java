/*
 * Checks the screen shown when a level ends: the message for each LevelState, the statistics drawn
 * in two columns, and where a key release leads once the screen's delay has passed. A completed
 * level levels up the config it was given and starts a new LevelScreen with the same config and
 * stats objects. A death leads to the title screen instead.
 */
package ca.calnora.ld25.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import ca.calnora.ld25.Headless;
import ca.calnora.ld25.context.component.HumanComponent;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.component.WorldComponent.LevelState;
import ca.calnora.ld25.context.es.EntitySystem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.Array;

public class ResultsScreenTest {

	private final LevelConfigComponent config = new LevelConfigComponent();
	private final StatsComponent stats = new StatsComponent();

	@Before
	public void setUp() {
		Headless.start();
	}

	/** Renders past the delay, releases a key and returns what comes next. */
	private ScreenContext goOn(ResultsScreen results) {
		// 2.9 s is still inside the delay, so the release after it must leave getNextScreen at the
		// results screen. Another 0.2 s passes the delay, and the next release changes the answer
		// at once, without another render.
		results.render(2.9f);
		Gdx.input.getInputProcessor().keyUp(Keys.X);
		assertSame(results, results.getNextScreen());
		results.render(0.2f);
		Gdx.input.getInputProcessor().keyUp(Keys.X);
		ScreenContext next = results.getNextScreen();
		results.dispose();
		return next;
	}

	@Test
	public void showsTheOutcomeOfEachEndAndTheStatisticsInTwoColumns() throws Exception {
		stats.notoriety = 3;
		stats.humansAbducted = 4;
		String[][] outcomes = {
			{ "COMPLETE", "Ugly humans remained ignorant of our glorious research." },
			{ "DAMAGE_DEATH", "Rotten humans destroyed our peaceful research vessel." },
			{ "NOTORIETY_DEATH", "Dirty humans became aware of our existence. Flee!" } };
		for (String[] outcome : outcomes) {
			ResultsScreen results = new ResultsScreen(LevelState.valueOf(outcome[0]), config, stats);
			Array<String> texts = Headless.texts(results);
			results.render(0.1f);
			assertTrue(texts.contains("170,440 " + outcome[1], false));
			// Both statistics share y = 312, one at x = 170 and the other at x = 512.
			assertTrue(texts.contains("170,312 Vessel notoriety.3/500", false));
			assertTrue(texts.contains("512,312 Humans studied.........4", false));
			results.dispose();
		}
	}

	@Test
	public void aCompleteLevelLevelsUpTheSameConfigAndStartsTheNextLevelWithTheSameStats() {
		ScreenContext next = goOn(new ResultsScreen(LevelState.COMPLETE, config, stats));
		EntitySystem es = TestAccess.es(next);
		assertSame(config, es.getOnlyComponent(LevelConfigComponent.class));
		assertSame(stats, es.getOnlyComponent(StatsComponent.class));
		assertEquals(2, config.number);
		assertEquals(2, config.humans);
		assertEquals(0.22f, config.buildingHdensity, 0.0001f);
		assertEquals(0.34f, config.buildingVdensity, 0.0001f);
		// The defaults of 1536 for length and 25 for speed, seen in LevelScreenTest, become 1920
		// and 26.25 after one level-up.
		assertEquals(1920, config.levelLength, 0);
		assertEquals(26.25f, config.levelSpeed, 0.0001f);
		assertEquals(4, config.notorietyPenalty);
		assertEquals(LevelConfigComponent.Tileset.COUNTRY, config.tileset);
		((LevelScreen) next).render(0.02f);
		assertEquals(2, es.countComponent(HumanComponent.class));
		((LevelScreen) next).dispose();

		// Set to 0.8 before the next level-up, horizontal density stays at 0.8, and the third
		// level switches to the CITY tileset.
		config.buildingHdensity = 0.8f;
		next = goOn(new ResultsScreen(LevelState.COMPLETE, config, stats));
		assertEquals(3, config.number);
		assertEquals(0.8f, config.buildingHdensity, 0);
		assertEquals(LevelConfigComponent.Tileset.CITY, config.tileset);
		((LevelScreen) next).dispose();
	}

	@Test
	public void aDeathReturnsToTheTitleScreen() {
		assertTrue(goOn(new ResultsScreen(LevelState.DAMAGE_DEATH, config, stats)) instanceof TitleScreen);
		// A death leaves the level number at 1, since the config is not levelled up.
		assertEquals(1, config.number);
	}
}
