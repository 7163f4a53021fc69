/*
 * Makes an entity under the given tag holding an orthographic camera with the given viewport size,
 * centred on the given position at z 0, and returns its id.
 */
package ca.calnora.ld25.context.entity;

import ca.calnora.ld25.context.component.OrthoCameraComponent;
import ca.calnora.ld25.context.es.EntitySystem;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

public class CameraFactory {

    /**
     * Create a camera entity
     * 
     * @return the entity id
     */
    public int create(EntitySystem es, String tag, Vector2 viewport, Vector2 position) {

        // The tag lets other code look this camera up later through getTag.
        int ecamera = es.createEntity(tag);

        OrthoCameraComponent cc = es.addComponent(ecamera, new OrthoCameraComponent());
        cc.camera = new OrthographicCamera();
        cc.camera.viewportWidth = viewport.x;
        cc.camera.viewportHeight = viewport.y;
        cc.camera.position.set(position.x, position.y, 0);
        
        return ecamera;
    }

}
