/*
 * Calls update on every OrthoCameraComponent's camera each frame, so position or zoom changes made
 * elsewhere reach the camera's matrices. With no camera components the entity system hands back an
 * empty iteration and nothing happens.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.OrthoCameraComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.IntMap;

/**
 * Runs each frame to allow orthographic cameras to update.
 */
public class CameraProcessor extends Processor {

	public CameraProcessor(EntitySystem es) {
		super(es);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void process(float deltaTime) {
		IntMap.Entries<OrthoCameraComponent> components = es.getComponentsOfType(OrthoCameraComponent.class);
		for (IntMap.Entry<OrthoCameraComponent> component : components) {
			OrthographicCamera camera = component.value.camera;
			camera.update(); // recompute the camera's matrices
		}
	}

}
