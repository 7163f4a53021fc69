package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;
import ca.calnora.ld25.context.processor.ComponentContactListener;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/** Contains the Box2D world, as well as other properties derived from
 * the entities contained in the world so that work
 * need not be duplicated across processors. */
public class WorldComponent extends Component {

    public enum LevelState {
        ACTIVE,
        COMPLETE,
        DAMAGE_DEATH,
        NOTORIETY_DEATH;
    }

    /**
     * Every new world starts ACTIVE.
     */
    public LevelState levelState = LevelState.ACTIVE;

    public World world;

    /** The leftmost edge, rightmost edge, and advance of the current level. */
    public float leftEdge;
    public float rightEdge;
    public float advance;

    public ComponentContactListener sensorContactProcessor;

    /**
     * Edges and advance are stored exactly as given, with no check on their order.
     * sensorContactProcessor is not set here and stays null.
     */
    public WorldComponent(World world, Vector2 gravity, boolean doSleep, float leftEdge, float rightEdge, float advance) {
        this.world = world;

        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.advance = advance;
    }
}
