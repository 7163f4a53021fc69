/*
 * Scrolls the play camera right by advance times delta each frame until its right edge passes the
 * world's rightEdge, then marks the level complete and stops scrolling. It then pushes the player
 * body horizontally back toward the visible strip.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.OrthoCameraComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.entity.Tags;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.physics.box2d.Body;

public class WorldAdvanceProcessor extends Processor {
	
	private static final float OVERRUN_FORCE = 1000f;
	
	public WorldAdvanceProcessor(EntitySystem es) {
		super(es);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void process(float delta) {
		WorldComponent wc = this.es.getOnlyComponent(WorldComponent.class);
		OrthoCameraComponent oc = this.es.getComponent(Tags.PLAY_CAMERA, OrthoCameraComponent.class);
		
		float halfWidth = oc.camera.viewportWidth * .5f;
		float max = oc.camera.position.x + halfWidth;
		
		// The camera stops as soon as its right edge passes the world's right edge.
		if (max > wc.rightEdge) {
			wc.levelState = WorldComponent.LevelState.COMPLETE;
		} 
		else {
			oc.camera.position.x += wc.advance * delta;
		}
		
		BodyComponent bc = this.es.getComponent(Tags.PLAYER, BodyComponent.class);
		Body body = bc.body;
		
		// push the player back on screen; the overruns are negative
		// while the player is inside the visible area.
		
		float min = oc.camera.position.x - halfWidth;
		float pos = body.getWorldCenter().x;
		float minOverrun = min - pos;
		float maxOverrun = pos - max;
		
		if (minOverrun > 0) {
			// The push grows with the square of the overrun: half a unit outside gives 1000 × 0.25
			// = 250.
			body.applyForceToCenter(OVERRUN_FORCE * minOverrun * minOverrun, 0f, true);
		}
		if (maxOverrun > 0) {
			body.applyForceToCenter(-OVERRUN_FORCE * maxOverrun * maxOverrun, 0f, true);
		}
	}

}
