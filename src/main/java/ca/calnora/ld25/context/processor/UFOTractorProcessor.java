/*
 * Each frame, while the player's UFOActionComponent has tractor set, keeps a looping tractor sound
 * going and pulls every fixture in the player's tractor sensor toward a point offset by localLocus
 * from the player body's world center. The UFOTractorComponent's power is split evenly across
 * those contacts. A building room hit for the first time is counted in the stats, plays the
 * destroy sound and becomes dynamic debris. Edible targets open the doors, and once one is near
 * and touching the pod sensor it stops being pulled and its entity gets an EatenComponent.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.city.CGroups;
import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.EatenComponent;
import ca.calnora.ld25.context.component.SensorComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.component.UFOActionComponent;
import ca.calnora.ld25.context.component.UFODoorsComponent;
import ca.calnora.ld25.context.component.UFOTractorComponent;
import ca.calnora.ld25.context.entity.Sensors;
import ca.calnora.ld25.context.entity.Tags;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

/**
 * Pulls stuff into the UFO
 */
public class UFOTractorProcessor extends Processor {
	
	// squared distance within which a target may be swallowed by the pod
	private static final float DISTANCE_CHECK_2 = 4096f;

	/**
	 * Both sounds are loaded when the processor is built and released only in dispose.
	 */
	private final Sound tractorSound = Gdx.audio.newSound(Gdx.files.internal("sound/tractor.wav"));
	/**
	 * Zero means no loop is playing, and process uses it as that flag.
	 */
	private long tractorSoundID;
	private final Sound buildingSound = Gdx.audio.newSound(Gdx.files.internal("sound/destroy.wav"));
	
	public UFOTractorProcessor(EntitySystem es) {
		super(es);
	}

	@Override
	public void dispose() {
		this.tractorSound.dispose();
		this.buildingSound.dispose();
	}

	@Override
	public void process(float delta) {
		int eufo = this.es.getTag(Tags.PLAYER);
		UFOActionComponent ac = this.es.getComponent(eufo, UFOActionComponent.class);
		// With the beam off, the loop is stopped and the id reset to 0 so the next activation
		// starts a fresh loop.
		if (!ac.tractor) {
			this.tractorSound.stop(this.tractorSoundID);
			this.tractorSoundID = 0;
			return;
		}
		// The loop is started only once per activation, not every frame.
		if (this.tractorSoundID == 0) {
			this.tractorSoundID = this.tractorSound.loop();
		}
		
		SensorComponent sc = this.es.getComponent(eufo, SensorComponent.class);
		// Contacts are stored per sensor ordinal, and the list can be null when the tractor sensor
		// has none.
		Array<SensorComponent.SensorContact> entityContacts = sc.contacts.get(Sensors.TRACTOR.ordinal());
		if (entityContacts != null) {
			// The count is taken before the loop so every target gets the same share.
			int bodyCount = entityContacts.size;
			for (SensorComponent.SensorContact target : entityContacts) {
				tractorEntity(eufo, target, sc, bodyCount);
			}
		}		
	}
	
	private void tractorEntity(int owner, SensorComponent.SensorContact target, SensorComponent sc, int bodyCount) {
		BodyComponent bc = this.es.getComponent(owner, BodyComponent.class);
		UFOTractorComponent tc = this.es.getComponent(owner, UFOTractorComponent.class);
        
		// For example, a tractorPower of 300 with three contacts gives each target 100.
		float tractorPowerDistrib = tc.tractorPower / bodyCount;
		
		Fixture targetFixture = target.fixture;
        Body targetBody = targetFixture.getBody();
        Filter targetFilter = targetFixture.getFilterData();
        // The static scenery bit is cleared right here, so each room is counted and plays the
        // sound only on its first tractored frame.
        if ((targetFilter.categoryBits & CGroups.CATEGORY_STATIC_SCENERY) > 0) {
        	StatsComponent stats = this.es.getOnlyComponent(StatsComponent.class);
        	stats.buildingRoomsDestroyed++;
        	this.buildingSound.play();
        	
        	// turn the building room into debris
        	targetFilter.categoryBits &= ~CGroups.CATEGORY_STATIC_SCENERY;
        	targetFilter.categoryBits |= CGroups.CATEGORY_DYNAMIC_SCENERY;
        	// Debris also collides with other debris and with edible scenery.
        	targetFilter.maskBits |= CGroups.CATEGORY_DYNAMIC_SCENERY | CGroups.CATEGORY_EDIBLE_SCENERY;
        	// The filter is written back so the changed bits take effect on the fixture.
        	targetFixture.setFilterData(targetFilter);
        }
        // Only dynamic bodies respond to the force, so edible non-dynamic bodies are switched over
        // first.
        if ((targetFilter.categoryBits & CGroups.CATEGORY_EDIBLE_SCENERY) > 0 && targetBody.getType() != BodyDef.BodyType.DynamicBody) {
        	targetBody.setType(BodyDef.BodyType.DynamicBody);
        }
        // The result is the vector from the target's center to the player center plus localLocus.
        Vector2 direction = bc.body.getWorldCenter();
        direction.add(tc.localLocus);
        direction.sub(targetBody.getWorldCenter());
        
        // angle() returns degrees, converted to radians for the spin impulse.
        float angleRad = direction.angle() * MathUtils.degreesToRadians;
                
        Vector2 force = new Vector2(direction);
        // The force points along that vector, and its length is this target's share of the power.
        force.nor().scl(tractorPowerDistrib);
        
        boolean isEdible = (targetFilter.categoryBits & CGroups.CATEGORY_EDIBLE_SCENERY) > 0;
        // Any edible target in the beam opens the doors.
        if (isEdible) {
        	UFODoorsComponent dc = this.es.getComponent(owner, UFODoorsComponent.class);
        	dc.targetState = UFODoorsComponent.UFODoorState.OPEN;
        }
        
        boolean applyForce = true;
        boolean eat = false;

        // can't be hanging around outside the ship or anything
        if (direction.len2() < DISTANCE_CHECK_2) {
        	Array<SensorComponent.SensorContact> podContacts = sc.contacts.get(Sensors.POD.ordinal());
        	if (podContacts != null) {
        		int candidateCount = podContacts.size;
        		if (candidateCount > 0) {
		        	for (SensorComponent.SensorContact candidate : podContacts) {
		        		// the target touches the pod, so it can be swallowed
		        		if (candidate.fixture == target.fixture) {
		        			// Non-edible targets touching the pod are only no longer pushed, and
		        			// only edible ones are eaten.
		        			eat = isEdible;
		        			applyForce = false;
		        		}
		        	}
        		}
        	}
        }
        
        if (applyForce) {
        	targetBody.applyForceToCenter(force, true);
        	// The spin is opposite in sign to the direction's angle, so a direction at 90 degrees
        	// (about 1.57 rad) gives an impulse of about -3.14.
        	targetBody.applyAngularImpulse(-2f * angleRad, true);
        }
        // Contacts without an entity id can't be marked as eaten.
        if (target.otherEntityID != EntitySystem.NO_ENTITY && eat) {
        	this.es.addComponent(target.otherEntityID, new EatenComponent());
        }
        

}
}
