/*
 * Checks how a level manages its humans. Each test starts from a level with two humans and no
 * buildings that has already run one 0.02 s frame, so the humans exist. Tests move human bodies or
 * add components and collision records by hand, run frames, then read the shared StatsComponent
 * and the components left on each human.
 */
package ca.calnora.ld25.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ca.calnora.ld25.Headless;
import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.CollisionComponent;
import ca.calnora.ld25.context.component.DeadHumanComponent;
import ca.calnora.ld25.context.component.DisposeComponent;
import ca.calnora.ld25.context.component.HumanComponent;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.es.EntitySystem;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;

public class HumanTest {

	private final LevelConfigComponent config = new LevelConfigComponent();
	private final StatsComponent stats = new StatsComponent();
	private LevelScreen level;
	private EntitySystem es;

	@Before
	public void setUp() {
		Headless.start();
		config.humans = 2;
		config.buildingHdensity = 0;
		level = new LevelScreen(stats, config);
		es = level.es;
		level.render(0.02f);
	}

	@After
	public void tearDown() {
		level.dispose();
	}

	private IntArray humans() {
		IntArray humans = new IntArray();
		for (IntMap.Entry<HumanComponent> human : es.getComponentsOfType(HumanComponent.class)) {
			humans.add(human.key);
		}
		return humans;
	}

	private Body body(int entity) {
		return es.getComponent(entity, BodyComponent.class).body;
	}

	@Test
	public void humansAreToppedUpOffScreenOnTheRight() {
		// Marking a human with DisposeComponent removes it; two frames run before counting, and by
		// then the count must be back at two.
		int gone = humans().first();
		es.addComponent(gone, new DisposeComponent());
		level.render(0.02f);
		level.render(0.02f);
		IntArray humans = humans();
		assertEquals(2, humans.size);
		assertTrue(!humans.contains(gone));
		// The human with the larger id is taken as the newly made one, so new entities are
		// expected to get larger ids; x >= 640 puts it past the right edge of the 640-wide view.
		int fresh = humans.get(0) > humans.get(1) ? humans.get(0) : humans.get(1);
		assertTrue(body(fresh).getPosition().x >= 640);
	}

	@Test
	public void aHardImpactKillsAHuman() {
		int human = humans().first();
		Body body = body(human);
		body.setType(BodyDef.BodyType.DynamicBody);
		// Made dynamic at height 80, the human falls; up to 300 frames of 0.02 s give it 6 s to
		// land and be killed.
		body.setTransform(400, 80, 0);
		for (int i = 0; i < 300 && stats.humansKilled == 0; i++) {
			level.render(0.02f);
		}
		assertEquals(1, stats.humansKilled);
		assertNotNull(es.getComponent(human, DeadHumanComponent.class));
		assertNull(es.getComponent(human, CollisionComponent.class));

		// two hard hits in one frame kill once
		int other = humans().first() == human ? humans().get(1) : humans().first();
		Array<CollisionComponent.Collision> hits = es.getComponent(other, CollisionComponent.class).collisions;
		// Both records name the dead human as the other party; stats.humansKilled must rise by
		// one, from 1 to 2.
		hits.add(new CollisionComponent.Collision(human, null, 1000));
		hits.add(new CollisionComponent.Collision(human, null, 1000));
		level.render(0.02f);
		assertEquals(2, stats.humansKilled);
	}

	@Test
	public void aSlowHumanLeftBehindEscapesWithThePenaltyAndAFastOneDies() {
		IntArray humans = humans();
		// x = -20 is left of the view, and y = 35.5 sits just above the 30-high ground that
		// LevelScreenTest checks; moved without a new velocity, this human counts as slow.
		body(humans.get(0)).setTransform(-20, 35.5f, 0);
		level.render(0.02f);
		assertEquals(config.notorietyPenalty, stats.notoriety);
		assertEquals(0, stats.humansKilled);
		assertNull(es.getComponent(humans.get(0), HumanComponent.class));

		Body fast = body(humans.get(1));
		fast.setType(BodyDef.BodyType.DynamicBody);
		fast.setTransform(-20, 35.5f, 0);
		fast.setLinearVelocity(-50, 0);
		level.render(0.02f);
		assertEquals(config.notorietyPenalty, stats.notoriety);
		assertEquals(1, stats.humansKilled);
		assertNull(es.getComponent(humans.get(1), HumanComponent.class));
	}
}
