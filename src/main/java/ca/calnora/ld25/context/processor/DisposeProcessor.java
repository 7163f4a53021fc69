package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.CollisionComponent;
import ca.calnora.ld25.context.component.DisposeComponent;
import ca.calnora.ld25.context.component.SensorComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;

import java.util.Iterator;

/**
 * Disposes of Entity instances marked for destruction by adding a 
 * destruction component.
 */
public class DisposeProcessor extends Processor {

	/**
	 * Entities are queued here and deleted only after the DisposeComponent loop, because
	 * deleteEntity would change the type index being iterated.
	 */
	IntArray destroyList;
	IntArray destroyIndices;
	
	public DisposeProcessor(EntitySystem es) {
		super(es);
		destroyList = new IntArray();
		destroyIndices = new IntArray();
	}

	@Override
	public void dispose() {
		// Marks every entity that has a component, then runs one pass that destroys their bodies
		// and deletes them all.
		IntMap.Keys allEntities = es.getAllEntities();
		while (allEntities.hasNext) {
			es.addComponent(allEntities.next(), new DisposeComponent());
		}
		process(0);
	}

	@Override
	public void process(float deltaTime) {
		// remove all associated body instances
		IntMap.Entries<DisposeComponent> requests = es.getComponentsOfType(DisposeComponent.class);
		for (IntMap.Entry<DisposeComponent> request : requests) {
			int eid = request.value.entityID;
			BodyComponent bc = es.getComponent(eid,BodyComponent.class);
			if (bc != null) {
				// Deletion is deferred, so the world entity stays available even when it is being
				// disposed in the same pass.
				WorldComponent wc = es.getOnlyComponent(WorldComponent.class);
				wc.world.destroyBody(bc.body);
			}			

			// during the process of killing these bodies, all sorts of remnant
			// references fall out of contact listeners and other stuff that needs
			// its collision relationships reset.
			IntMap.Entries<SensorComponent> sensors = es.getComponentsOfType(SensorComponent.class);
			// Runs over every sensor once per disposed entity, dropping any contact whose partner
			// is the dying entity.
			for (IntMap.Entry<SensorComponent> sensorE : sensors) {
				SensorComponent sensor = sensorE.value;
				if (sensor.contacts == null) continue;
				
				// all contact arrays may have something removed from them
				for (IntMap.Entry<Array<SensorComponent.SensorContact>> contactArray : sensor.contacts.entries()) {
					Iterator<SensorComponent.SensorContact> ci = contactArray.value.iterator();
					while (ci.hasNext()) {
						SensorComponent.SensorContact sc = ci.next();
						if (sc.otherEntityID == eid) ci.remove();
					}					
				}				
			}
			
			// remove collision records that are no longer valid
			IntMap.Entries<CollisionComponent> collisions = es.getComponentsOfType(CollisionComponent.class);
			// Same pruning for collision records, so nothing keeps the ID of a deleted entity.
			for (IntMap.Entry<CollisionComponent> collisionE : collisions) {
				CollisionComponent collider = collisionE.value;
				if (collider.collisions == null) continue;
				Iterator<CollisionComponent.Collision> ci = collider.collisions.iterator();
				while (ci.hasNext()) {
					CollisionComponent.Collision c = ci.next();
					if (c.otherEntityID == eid) ci.remove();
				}									
			}			
						
			// queue the entity for deletion
			destroyList.add(eid);
		}
		
		// destroy everything referenced
		while (destroyList.size > 0) {
			es.deleteEntity(destroyList.pop());
		}
		
	}

}
