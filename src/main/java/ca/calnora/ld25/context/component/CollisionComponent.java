/*
 * Keeps a per-entity list of collisions, each an immutable record of the other entity's id, its
 * fixture and an impulse value.
 */
package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

public class CollisionComponent extends Component {

    public static class Collision {
        public final int otherEntityID;
        public final Fixture otherFixture;
        public final float impulse;

        public Collision(int otherEntity, Fixture fixture, float impulse) {
            this.otherEntityID = otherEntity;
            this.otherFixture = fixture;
            this.impulse = impulse;
        }
    }

    /**
     * Starts empty; nothing in this class removes entries, so whoever reads the list must clear
     * it.
     */
    public Array<Collision> collisions = new Array<Collision>();
}
