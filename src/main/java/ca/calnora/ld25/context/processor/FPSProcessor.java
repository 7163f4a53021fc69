/*
 * Writes the current frames-per-second into the text of the FPS-tagged entity that HUDProcessor
 * creates, and sets its TimeoutComponent state to RESET. It does this only when that
 * TimeoutComponent reports triggered.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.TextComponent;
import ca.calnora.ld25.context.component.TimeoutComponent;
import ca.calnora.ld25.context.entity.Tags;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.Gdx;

public class FPSProcessor extends Processor {

	public FPSProcessor(EntitySystem es) {
		super(es);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void process(float deltaTime) {
		TimeoutComponent toc = es.getComponent(Tags.FPS, TimeoutComponent.class);		
		// Both components are looked up without null checks, so the FPS entity must exist before
		// this runs.
		if (!toc.triggered) return;
		toc.state = TimeoutComponent.State.RESET;
		TextComponent tc = es.getComponent(toc.entityID, TextComponent.class);
		tc.text = Gdx.graphics.getFramesPerSecond() + " fps";
	}

}
