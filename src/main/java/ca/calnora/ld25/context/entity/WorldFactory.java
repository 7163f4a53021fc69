/*
 * Creates the world entity, tagged WORLD, holding a new Box2D World with the level's gravity,
 * installs the given contact processor as its contact listener and attaches the level config. It
 * also creates the ComponentContactListener that the human and UFO factories wrap in their contact
 * dispatch components, so it must run before them.
 */
package ca.calnora.ld25.context.entity;

import ca.calnora.ld25.context.city.ContactProcessor;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.processor.ComponentContactListener;

import com.badlogic.gdx.physics.box2d.World;

public class WorldFactory {

    /**
     * @return the entity id
     */
    public int create(final EntitySystem es, final ContactProcessor contactProcessor, final LevelConfigComponent config) {
        // Clears the config's owner id before it is attached to the new world entity.
        config.entityID = EntitySystem.NO_ENTITY;
        int eworld = es.createEntity();
        es.tagEntity(eworld, Tags.WORLD);

        // The second argument lets resting bodies sleep.
        World world = new World(config.gravity, true);
        WorldComponent wc = es.addComponent(
                eworld,
                new WorldComponent(world, config.gravity, true, 0f, config.levelLength, config.levelSpeed));
        wc.world.setContactListener(contactProcessor);

        es.addComponent(eworld, config);

        wc.sensorContactProcessor = new ComponentContactListener(es);
        return eworld;
    }

}
