/*
 * Exercises three processors against a physics world that is rebuilt headlessly for each test:
 * TimeoutProcessor moving timeouts through their states, the world's contact handling that files
 * sensor overlaps and solid collisions into components, and DisposeProcessor removing an entity's
 * body and every entry that names it. Tests advance time with process or world.step and then
 * inspect the components. Bodies come from the two private helpers, whose fixtures carry the
 * entity's ContactDispatchComponent.
 */
package ca.calnora.ld25.context.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import ca.calnora.ld25.Headless;
import ca.calnora.ld25.context.city.ContactProcessor;
import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.CollisionComponent;
import ca.calnora.ld25.context.component.ContactDispatchComponent;
import ca.calnora.ld25.context.component.DisposeComponent;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.SensorComponent;
import ca.calnora.ld25.context.component.TimeoutComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.entity.Sensors;
import ca.calnora.ld25.context.entity.WorldFactory;
import ca.calnora.ld25.context.es.EntitySystem;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class ProcessorTest {

	private final EntitySystem es = new EntitySystem();
	private World world;

	@Before
	public void setUp() {
		// The headless backend must be running before WorldFactory creates the world entity that
		// is read back here.
		Headless.start();
		new WorldFactory().create(es, new ContactProcessor(es), new LevelConfigComponent());
		world = es.getOnlyComponent(WorldComponent.class).world;
	}

	@Test
	public void timeoutsCountDownLatchAtZeroAndRestartOnReset() {
		// There are three timeouts: one mid-run with 0.5 left, one asked to reset, and one built
		// with false that stays IDLE throughout.
		TimeoutComponent running = es.addComponent(es.createEntity(), new TimeoutComponent(1, true));
		running.remaining = 0.5f;
		TimeoutComponent reset = es.addComponent(es.createEntity(), new TimeoutComponent(2, false));
		reset.state = TimeoutComponent.State.RESET;
		reset.triggered = true;
		TimeoutComponent idle = es.addComponent(es.createEntity(), new TimeoutComponent(1, false));
		TimeoutProcessor timeouts = new TimeoutProcessor(es);

		// A 0.25 step takes running from 0.5 to 0.25 without firing. The RESET timeout is reloaded
		// to its full 2, set RUNNING and its stale triggered flag cleared, with no time taken off
		// in that step.
		timeouts.process(0.25f);
		assertEquals(0.25f, running.remaining, 0);
		assertFalse(running.triggered);
		assertEquals(TimeoutComponent.State.RUNNING, reset.state);
		assertEquals(2, reset.remaining, 0);
		assertFalse(reset.triggered);

		// 0.25 minus 0.5 would be negative, so remaining is clamped to 0 as the timeout latches
		// DONE and triggered. The reset timeout now counts down: 2 - 0.5 = 1.5.
		timeouts.process(0.5f);
		assertEquals(0, running.remaining, 0);
		assertEquals(TimeoutComponent.State.DONE, running.state);
		assertTrue(running.triggered);
		assertEquals(1.5f, reset.remaining, 0);

		// A further step neither drives a DONE timeout below 0 nor restarts it.
		timeouts.process(0.5f);
		assertEquals(0, running.remaining, 0);
		assertEquals(TimeoutComponent.State.DONE, running.state);
		assertEquals(TimeoutComponent.State.IDLE, idle.state);
		assertEquals(0, idle.remaining, 0);
	}

	/** An entity with one body, dispatching its contacts to the world's contact listener. */
	private int entity(BodyDef.BodyType type, Vector2 position) {
		int entity = es.createEntity();
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(position);
		es.addComponent(entity, new BodyComponent()).body = world.createBody(def);
		// Each fixture made by circle carries this dispatch component as its user data.
		es.addComponent(entity, new ContactDispatchComponent(es.getOnlyComponent(WorldComponent.class).sensorContactProcessor));
		return entity;
	}

	/**
	 * Offsetting along local x lets one body hold several separate circles. Sensor fixtures report
	 * overlaps but get no collision response.
	 */
	private Fixture circle(int entity, float x, float radius, boolean sensor) {
		CircleShape shape = new CircleShape();
		shape.setPosition(new Vector2(x, 0));
		shape.setRadius(radius);
		FixtureDef def = new FixtureDef();
		def.shape = shape;
		def.isSensor = sensor;
		Fixture fixture = es.getComponent(entity, BodyComponent.class).body.createFixture(def);
		fixture.setUserData(es.getComponent(entity, ContactDispatchComponent.class));
		return fixture;
	}

	@Test
	public void sensorContactsAreRecordedAndRemovedPerFixtureAndCollisionsRecorded() {
		world.setGravity(Vector2.Zero);
		int ship = entity(BodyDef.BodyType.StaticBody, new Vector2(0, 0));
		SensorComponent sensors = es.addComponent(ship, new SensorComponent());
		// The radius-10 sensor at the origin is filed under the TRACTOR index. The solid circle at
		// x=100 is the later collision target.
		sensors.sensors.put(circle(ship, 0, 10, true), Sensors.TRACTOR.ordinal());
		circle(ship, 100, 10, false);
		int other = entity(BodyDef.BodyType.DynamicBody, new Vector2(0, 0));
		// The radius-2 circles sit at x=0 and x=8, and each overlaps the sensor while its centre
		// is within 12 of the origin.
		Fixture near = circle(other, 0, 2, false);
		circle(other, 8, 2, false);
		CollisionComponent collisions = es.addComponent(other, new CollisionComponent());

		// Both circles overlap, so there is one contact per fixture, not one per entity.
		world.step(1 / 60f, 6, 2);
		Array<SensorComponent.SensorContact> contacts = sensors.contacts.get(Sensors.TRACTOR.ordinal());
		assertEquals(2, contacts.size);
		assertEquals(other, contacts.get(0).otherEntityID);

		Body body = es.getComponent(other, BodyComponent.class).body;
		// At x=5 the circles sit at 5 (inside) and 13 (outside), so only the far fixture's contact
		// is dropped. Sensor overlaps never count as collisions.
		body.setTransform(5, 0, 0);
		world.step(1 / 60f, 6, 2);
		assertEquals(1, contacts.size);
		assertSame(near, contacts.get(0).fixture);
		assertEquals(0, collisions.collisions.size);

		// At x=85 neither circle touches the sensor. The far circle, at 93, is within 12 of the
		// solid circle at 100. Stepping continues for at most 10 steps until a collision is
		// recorded.
		body.setTransform(85, 0, 0);
		body.setLinearVelocity(60, 0);
		for (int i = 0; i < 10 && collisions.collisions.size == 0; i++) {
			world.step(1 / 60f, 6, 2);
		}
		assertEquals(0, contacts.size);
		assertEquals(ship, collisions.collisions.first().otherEntityID);
		assertTrue(collisions.collisions.first().impulse > 0);
	}

	@Test
	public void disposingAnEntityDropsTheContactsAndCollisionsNamingIt() {
		// Only gone has a body, so the body count must drop by exactly one.
		int watcher = es.createEntity(), gone = entity(BodyDef.BodyType.DynamicBody, new Vector2()), kept = es.createEntity();
		SensorComponent sensors = es.addComponent(watcher, new SensorComponent());
		// The entries are written by hand, with null fixtures, so disposal is tested without a
		// physics step.
		Array<SensorComponent.SensorContact> contacts = new Array<SensorComponent.SensorContact>();
		contacts.add(new SensorComponent.SensorContact(gone, null));
		contacts.add(new SensorComponent.SensorContact(kept, null));
		sensors.contacts.put(Sensors.POD.ordinal(), contacts);
		CollisionComponent collisions = es.addComponent(watcher, new CollisionComponent());
		collisions.collisions.add(new CollisionComponent.Collision(gone, null, 1));
		collisions.collisions.add(new CollisionComponent.Collision(kept, null, 1));
		int bodies = world.getBodyCount();

		es.addComponent(gone, new DisposeComponent());
		new DisposeProcessor(es).process(0);
		assertEquals(1, contacts.size);
		assertEquals(kept, contacts.first().otherEntityID);
		assertEquals(1, collisions.collisions.size);
		assertEquals(kept, collisions.collisions.first().otherEntityID);
		// The world loses gone's body and gone loses its BodyComponent. The watcher keeps its own
		// SensorComponent, with only the entries naming gone filtered out.
		assertEquals(bodies - 1, world.getBodyCount());
		assertNull(es.getComponent(gone, BodyComponent.class));
		assertSame(sensors, es.getComponent(watcher, SensorComponent.class));
	}
}
