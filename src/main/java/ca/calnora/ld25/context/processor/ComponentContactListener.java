package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.CollisionComponent;
import ca.calnora.ld25.context.component.SensorComponent;
import ca.calnora.ld25.context.entity.Sensors;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Array;

/**
 * Turns Box2D contact callbacks into SensorComponent and CollisionComponent records. process does
 * nothing; all work happens in the listener calls.
 */
public class ComponentContactListener extends Processor implements ESContactListener {
	
	/**
	 * Default for fixtures missing from a sensor map; contacts on such fixtures are ignored.
	 */
	private static final int SENSOR_UNDEF = Sensors.UNDEFINED.ordinal();
	
	public ComponentContactListener(EntitySystem es) {
		super(es);
	}	

	@Override
	public void process(float deltaTime) {
		// not used
	}

	@Override
	public void dispose() {		
	}

	/**
	 * Either entity A or entity B has a sensor whose fixture just made contact.
	 * Inspect the SensorComponent to determine the semantic meaning of each
	 * contact and record it in the contact list (if not UNDEFINED).
	 */
	@Override
	public void beginContact(Contact contact, int ea, int eb, boolean iAmA) {
		// iAmA says which side of the contact this call is for; the other side becomes the
		// recorded partner.
		int entity = iAmA ? ea : eb;		
		SensorComponent sc = es.getComponent(entity, SensorComponent.class);
		if (sc == null) return; // bail if this contact isn't a sensor

		Fixture myFixture = iAmA ? contact.getFixtureA() : contact.getFixtureB();		
		int sensor = sc.sensors.get(myFixture,SENSOR_UNDEF);
		if (sensor == SENSOR_UNDEF) return;
		
		// next, retrieve (or create) the Array of contacts for that single sensor;
		// the contact map connects sensors to the contacts, and the Array is
		// a list of two-fields for each contact (otherEntity, fixture)
		Array<SensorComponent.SensorContact> contacts = sc.contacts.get(sensor);
		// Arrays are created on a sensor's first contact.
		if (contacts == null) {
			contacts = new Array<SensorComponent.SensorContact>();			
			sc.contacts.put(sensor, contacts);
		}
		
		Gdx.app.debug("SensorContactListener", "Adding contact for sensor " + Sensors.values()[sensor].name());
		
		// Each begin adds one entry, so a sensor touching several fixtures holds one entry per
		// partner fixture.
		contacts.add(new SensorComponent.SensorContact(iAmA ? eb : ea, 
							  	   	   iAmA ? contact.getFixtureB() : contact.getFixtureA()));		
	}
	
	@Override
	public void endContact(Contact contact, int ea, int eb, boolean iAmA) {
		int entity = iAmA ? ea : eb;
		SensorComponent sc = es.getComponent(entity, SensorComponent.class);
		if (sc == null) return; // bail if this contact isn't a sensor

		Fixture myFixture = iAmA ? contact.getFixtureA() : contact.getFixtureB();
		int sensor = sc.sensors.get(myFixture,SENSOR_UNDEF);
		if (sensor == SENSOR_UNDEF) return;
		
		// retrieve the array of contacts for the particular sensor
		// we know this exists, or it wouldn't be active
		Array<SensorComponent.SensorContact> array = sc.contacts.get(sensor);		
		
		// find the contact entry for the other entity; we must keep contacts for 
		// multiple entities straight; we could assume that contacts would have 
		// already ended in opposite order, but then again we might not.
		Fixture otherFixture = iAmA ? contact.getFixtureB() : contact.getFixtureA();
		
		// Matches on the partner fixture, not the entity, so two fixtures of one entity are
		// tracked separately. Only the first match is removed, balancing one begin. If the entry
		// is already gone, nothing changes.
		for (int i = 0; i < array.size; i++) {
			SensorComponent.SensorContact entry = array.get(i);
			if (entry.fixture.equals(otherFixture)) {
				Gdx.app.debug("SensorContactListener", "Removing contact for sensor " + Sensors.values()[sensor].name());
				array.removeIndex(i);
				break;
			}
			
		}
	}	

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse, int ea, int eb, boolean iAmA) {
		int entity = iAmA ? ea : eb;
		CollisionComponent cc = es.getComponent(entity, CollisionComponent.class);
		if (cc == null) return; // bail if this contact isn't a collision watcher
		
		// there's no way to know exactly which fixture hit our component because
		// our component is owned by the whole entity rather than a single fixture;
		// worse, if an entity itself has more than one fixture, can't even tell which
		// fixture is ours; just need to note the first colliding fixture & assume
		// there are other factors to ensure correctness (like the relative height 
		// of the other fixture to our bottom)
		Fixture otherFixture = iAmA ? contact.getFixtureB() : contact.getFixtureA();
		// Only the first normal impulse is kept. Entries accumulate here until something else
		// clears or prunes the list.
		cc.collisions.add(new CollisionComponent.Collision(iAmA ? eb : ea, otherFixture, impulse.getNormalImpulses()[0]));
	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold, int ea, int eb, boolean iAmA) {
		// noop
	}
	
}
