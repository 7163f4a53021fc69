/*
 * Flies the player's ship in a real LevelScreen: keys are held through Headless.held, frames run
 * at 0.02 s each, and the ship's Box2D body is placed or pushed directly. The tests read back the
 * ship's motion, the thruster sound record, the door state, the counters in the shared
 * StatsComponent and the texture on the ship's sprite. They cover steering, the view edges, the
 * beam on humans and on buildings, damage, and both ways the ship explodes.
 */
package ca.calnora.ld25.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ca.calnora.ld25.Headless;
import ca.calnora.ld25.context.city.CGroups;
import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.HumanComponent;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.SpriteComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.component.UFODoorsComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.entity.Tags;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.renderer.TextureStore;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class UFOTest {

	private final LevelConfigComponent config = new LevelConfigComponent();
	private final StatsComponent stats = new StatsComponent();
	private LevelScreen level;
	private EntitySystem es;
	private Body ship;

	@Before
	public void setUp() {
		Headless.start();
	}

	@After
	public void tearDown() {
		level.dispose();
	}

	private void start() {
		level = new LevelScreen(stats, config);
		es = level.es;
		// The ship is found through the PLAYER tag; every test makes its config or stats changes
		// before calling start.
		ship = es.getComponent(Tags.PLAYER, BodyComponent.class).body;
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			level.render(0.02f);
		}
	}

	@Test
	public void keysRotateAndLiftTheShipWithTheThrusterSoundOnlyWhileThrusting() {
		start();
		Headless.Played thruster = Headless.last("sound/fly.wav");
		Headless.held.add(Keys.UP);
		// Twenty frames of 0.02 s give 0.4 s of thrust to lift the ship above its 360 start.
		frames(20);
		assertTrue(ship.getPosition().y > 360);
		assertTrue(thruster.playing && thruster.looping);

		Headless.held.clear();
		frames(1);
		assertFalse(thruster.playing);

		Headless.held.add(Keys.A);
		frames(1);
		// A turns the ship counter-clockwise, which is a positive angular velocity in Box2D; RIGHT
		// turns it the other way, and five frames let it outweigh the spin that A left.
		assertTrue(ship.getAngularVelocity() > 0);
		Headless.held.clear();
		Headless.held.add(Keys.RIGHT);
		frames(5);
		assertTrue(ship.getAngularVelocity() < 0);

		// lift is along the ship's up: turned a quarter left, it pushes to the left
		Headless.held.clear();
		Headless.held.add(Keys.W);
		// Rotating the up vector (0, 1) by π/2 gives (-1, 0).
		ship.setTransform(320, 300, MathUtils.PI / 2);
		ship.setAngularVelocity(0);
		ship.setLinearVelocity(0, 0);
		frames(5);
		assertTrue(ship.getLinearVelocity().x < 0);
	}

	@Test
	public void aShipPastEitherEdgeOfTheViewIsPushedBack() {
		start();
		// x = -20 is past the left edge at 0 and x = 660 is past the right edge at 640; the speed
		// is zeroed before the second check, so only the push can make it negative.
		ship.setTransform(-20, 300, 0);
		frames(3);
		assertTrue(ship.getLinearVelocity().x > 0);
		ship.setTransform(660, 300, 0);
		ship.setLinearVelocity(0, 0);
		frames(3);
		assertTrue(ship.getLinearVelocity().x < 0);
	}

	@Test
	public void theBeamPullsAHumanInWithTheDoorsOpenAndEatsIt() {
		config.buildingHdensity = 0;
		start();
		frames(1);
		int human = es.getComponentsOfType(HumanComponent.class).next().key;
		Body body = es.getComponent(human, BodyComponent.class).body;
		ship.setTransform(body.getPosition().x, 110, 0);
		ship.setLinearVelocity(0, 0);
		UFODoorsComponent doors = es.getComponent(Tags.PLAYER, UFODoorsComponent.class);
		frames(1);
		// Straight over the human at height 110 but without the beam key, the doors aim for
		// CLOSING and stay shut.
		assertEquals(UFODoorsComponent.UFODoorState.CLOSING, doors.targetState);
		assertEquals(0, doors.fracOpen, 0);

		Headless.held.add(Keys.SPACE);
		frames(2);
		assertEquals(BodyDef.BodyType.DynamicBody, body.getType());
		assertEquals(UFODoorsComponent.UFODoorState.OPEN, doors.targetState);
		// Up to 300 frames, or 6 s, for the pull to carry the human into the ship.
		for (int i = 0; i < 300 && stats.humansAbducted == 0; i++) {
			frames(1);
		}
		assertEquals(1, stats.humansAbducted);
		assertNull(es.getComponent(human, HumanComponent.class));
		assertTrue(doors.fracOpen > 0);

		Headless.held.clear();
		float open = doors.fracOpen;
		frames(1);
		assertEquals(UFODoorsComponent.UFODoorState.CLOSING, doors.targetState);
		assertTrue(doors.fracOpen < open);
	}

	@Test
	public void theBeamTurnsBuildingRoomsIntoDebrisOnceEach() {
		config.buildingHdensity = 1;
		config.buildingVdensity = 0;
		config.humans = 0;
		start();
		ship.setTransform(200, 110, 0);
		Headless.held.add(Keys.ENTER);
		// ENTER works the beam on the single row of rooms below. The count taken after three
		// frames must not grow in three more, and each counted room must have become one dynamic
		// scenery body.
		frames(3);
		int examined = stats.buildingRoomsDestroyed;
		assertTrue(examined > 0);
		frames(3);
		assertEquals(examined, stats.buildingRoomsDestroyed);
		int debris = 0;
		for (IntMap.Entry<BodyComponent> entry : es.getComponentsOfType(BodyComponent.class)) {
			Fixture fixture = entry.value.body.getFixtureList().get(0);
			if (fixture.getFilterData().categoryBits == CGroups.CATEGORY_DYNAMIC_SCENERY) debris++;
		}
		assertEquals(examined, debris);
		assertEquals(UFODoorsComponent.UFODoorState.CLOSING, es.getComponent(Tags.PLAYER, UFODoorsComponent.class).targetState);
	}

	private Texture texture(String name) {
		return TextureStore.instance().getTextureRegion(name).getTexture();
	}

	/** Runs frames until the level ends and returns the ship's textures, each once, in order. */
	private Array<Texture> explosion() {
		Array<Texture> shown = new Array<Texture>();
		SpriteComponent sprite = es.getComponent(Tags.PLAYER, SpriteComponent.class);
		shown.add(sprite.textureRegion.getTexture());
		for (int i = 0; i < 300 && level.getNextScreen() == level; i++) {
			frames(1);
			// A texture is added only when it differs from the last one recorded, so each stage of
			// the animation appears once.
			if (shown.peek() != sprite.textureRegion.getTexture()) shown.add(sprite.textureRegion.getTexture());
		}
		return shown;
	}

	@Test
	public void aHardLandingPastMaxDamageExplodesAndEndsTheLevel() {
		start();
		ship.setTransform(320, 60, 0);
		// Sent downward at 120 from height 60, the ship hits the ground hard enough to pass
		// maxDamage.
		ship.setLinearVelocity(0, -120);
		Array<Texture> shown = explosion();
		assertTrue(stats.damage > config.maxDamage);
		assertEquals(WorldComponent.LevelState.DAMAGE_DEATH, es.getOnlyComponent(WorldComponent.class).levelState);
		// ufo.png followed by ufo-explode0 through ufo-explode8 makes ten textures.
		assertEquals(10, shown.size);
		assertSame(texture("ufo.png"), shown.first());
		for (int i = 0; i <= 8; i++) {
			assertSame(texture("ufo-explode" + i + ".png"), shown.get(i + 1));
		}
	}

	@Test
	public void pastHalfOfMaxDamageTheDamagedSpriteShows() {
		// Starting with damage one past half of maxDamage, a single frame is enough to show the
		// damaged sprite.
		stats.damage = config.maxDamage / 2 + 1;
		start();
		frames(1);
		assertSame(texture("ufo-damage.png"), es.getComponent(Tags.PLAYER, SpriteComponent.class).textureRegion.getTexture());
	}

	@Test
	public void notorietyPastItsMaximumExplodesAndEndsTheLevelAsANotorietyDeath() {
		// Starting already past maxNotoriety, the ship explodes with no input and ends on the last
		// explosion texture.
		stats.notoriety = config.maxNotoriety + 1;
		start();
		Array<Texture> shown = explosion();
		assertEquals(WorldComponent.LevelState.NOTORIETY_DEATH, es.getOnlyComponent(WorldComponent.class).levelState);
		assertEquals(10, shown.size);
		assertSame(texture("ufo-explode8.png"), shown.peek());
	}
}
