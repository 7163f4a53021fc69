/*
 * Describes how to draw a texture region for an entity: the camera id it uses, plus its center,
 * rotation and scale.
 */
package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class SpriteComponent extends Component {
    public int cameraID;
    public TextureRegion textureRegion;
    /**
     * The constructor copies the given center into this vector, so later changes to the caller's
     * vector do not move the sprite.
     */
    public Vector2 center = new Vector2();
    public float rotation = 0;
    /**
     * Defaults of (1, 1) scale and 0 rotation draw the region unscaled and unrotated.
     */
    public Vector2 scale = new Vector2(1f, 1f);

    public SpriteComponent(int cameraID, TextureRegion texRegion, Vector2 center) {
        this.cameraID = cameraID;
        this.textureRegion = texRegion;
        this.center.set(center);
    }

}
