package ca.calnora.ld25.context.es;

/**
 * Components can be conceptualized as the "parts" of an Entity. For example, 
 * an Entity might have a position and a velocity, so it would have a class
 * like GeometryComponent that stored that data and an integer to hold the ID
 * of the entity with which it was associated. 
 *
 * To implement an entity type, simply implement its set of Components and 
 * then write a Processor that works on it.
 */
public class Component {

    /**
     * Zero (EntitySystem.NO_ENTITY) means not attached to any entity; addComponent sets this to
     * the owning entity.
     */
    public int entityID;

}
