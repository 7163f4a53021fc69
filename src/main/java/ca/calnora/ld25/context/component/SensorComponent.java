/*
 * Holds an entity's sensor fixtures, each mapped to an int value, and per-int lists of
 * SensorContact records, each naming a fixture and, when known, the entity that owns it.
 */
package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;
import ca.calnora.ld25.context.es.EntitySystem;

import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectIntMap;

/** Contains the fixtures that will be used for reporting sensor contacts. */
public class SensorComponent extends Component {

    public static class SensorContact {
        public final int otherEntityID;
        public final Fixture fixture;

        /**
         * Used when the other fixture has no owning entity, so the id is set to NO_ENTITY.
         */
        public SensorContact(Fixture fixture) {
            this.otherEntityID = EntitySystem.NO_ENTITY;
            this.fixture = fixture;
        }

        public SensorContact(int eid, Fixture fixture) {
            this.otherEntityID = eid;
            this.fixture = fixture;
        }
    }

    /**
     * Both maps start empty and are keyed independently.
     */
    public ObjectIntMap<Fixture> sensors = new ObjectIntMap<Fixture>();
    public IntMap<Array<SensorContact>> contacts = new IntMap<Array<SensorContact>>();
}
