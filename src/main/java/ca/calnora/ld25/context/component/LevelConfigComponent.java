package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

import com.badlogic.gdx.math.Vector2;

/** Defines the parameters for computing and running the level. */
public class LevelConfigComponent extends Component {
    /** level number */
    public int number = 1;

    /** length of the level */
    public float levelLength = 1024 + 512;

    /**
     * How fast the level moves beneath the player, in units/second
     * The units here are the world scene coordinates.
     * The default level is 1024 + 512 = 1536 units long, so at 25 units per second it takes about
     * 61 seconds to pass.
     */
    public float levelSpeed = 25f;

    /** gravity of the level */
    public Vector2 gravity = new Vector2(0f, -19.2f);

    public int humans = 1;
    public float buildingHdensity = 0.1f;
    public float buildingVdensity = 0.2f;

    public int notorietyPenalty = 2;
    /** The maximum damage allowed. */
    public int maxDamage = 20000;
    /** tileset to use for level generation */
    public Tileset tileset = Tileset.COUNTRY;

    /**
     * Kept as an int, like maxDamage and notorietyPenalty.
     */
    public int maxNotoriety = 500;


    public enum Tileset {
        COUNTRY, CITY;
    }
}
