/*
 * Advances the single physics world by one fixed step per call, using 1/60 s with 6 velocity and 2
 * position iterations whatever deltaTime is passed.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

public class Box2DProcessor extends Processor {

	static final float BOX_STEP = 1 / 60f;
	static final int BOX_VELOCITY_ITERATIONS = 6;
	static final int BOX_POSITION_ITERATIONS = 2;
	
	public Box2DProcessor(EntitySystem es) {
		super(es);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void process (float deltaTime) {
		// getOnlyComponent fails when no WorldComponent exists, so the world entity must be
		// created before the first frame.
		WorldComponent wc = es.getOnlyComponent(WorldComponent.class);		
		wc.world.step(BOX_STEP, BOX_VELOCITY_ITERATIONS, BOX_POSITION_ITERATIONS);
	}

}
