package ca.calnora.ld25.context.es;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectIntMap;

/**
 * A small Entity System implementation that manages the creation and
 * destruction of entities, and which associates Components with them. 
 */
public class EntitySystem {
    
    /**
     * Entity IDs start at 1, so 0 can mark "no entity". Every method taking an entity ID rejects
     * it, and getTag returns it for unknown tags.
     */
    static public final int NO_ENTITY = 0;        
    
    /**
     * One holder type for both indexes. Its map is keyed by typecode inside componentsByEntity,
     * and by entity ID inside componentsByType.
     */
    private static class ComponentCollection {
        public IntMap<Component> components;
        public ComponentCollection() {
            this.components = new IntMap<Component>();
        }
    }

    /**
     * IDs are only ever incremented, so a deleted entity's ID is never handed out again.
     */
    private int nextEntityID = 1;
    /**
     * Tag to entity, mirrored by entityTags (entity to tag); tagEntity and deleteEntity update
     * both.
     */
    private final ObjectIntMap<String> tagMap;
    private final IntMap<String> entityTags;        
    private final IntMap<Component> emptyMap;
    /**
     * Shared, always-empty iterator returned when nothing is stored, so callers can loop without a
     * null check. Nothing ever adds to emptyMap.
     */
    private final IntMap.Entries<Component> emptyEntries;
    /**
     * Two indexes over the same components, one per entity and one per type. Every add and remove
     * must touch both, or lookups by entity and by type disagree.
     */
    private final IntMap<ComponentCollection> componentsByEntity;
    private final IntMap<ComponentCollection> componentsByType;    
    
    public EntitySystem() {
        tagMap = new ObjectIntMap<String>();
        entityTags = new IntMap<String>();
        emptyMap = new IntMap<Component>();
        emptyEntries = new IntMap.Entries<Component>(emptyMap);
        componentsByEntity = new IntMap<ComponentCollection>();
        componentsByType = new IntMap<ComponentCollection>();
    }
    
    /**
     * Associates a Component with an Entity.
     * @param entity the entity to modify
     * @param c the Component to attach
     * @return the attached component (which will have been mutated)
     */
    public <T extends Component> T addComponent(int entity, T c) {
        if (entity == NO_ENTITY) throw new Error("Illegal entity");
        if (c.entityID != NO_ENTITY) removeComponent(c.entityID,c);

        c.entityID = entity;
        
        // An entity holds at most one component per class; adding a second of the same class
        // replaces the first in both indexes.
        int typecode = getTypecode(c.getClass());
        
        ComponentCollection cbe = componentsByEntity.get(entity);
        if (cbe == null) { // new entry
            cbe = new ComponentCollection();
            componentsByEntity.put(entity,cbe);
        }
        cbe.components.put(typecode,c);
        
        ComponentCollection cbt = componentsByType.get(typecode);
        if (cbt == null) { // new entry
            cbt = new ComponentCollection();
            componentsByType.put(typecode,cbt);
        }
        cbt.components.put(entity,c);

        return c;        
    }
    
    /**
     * Number of entities that currently hold a component of this class.
     */
    public <T extends Component> int countComponent(Class<T> type) {
        int typecode = getTypecode(type);
        ComponentCollection cbt = componentsByType.get(typecode);
        if (cbt == null) return 0;
        return cbt.components.size;
    }
    
    /**
     * Creates an entity. Just a number.
     * @return the new entity id.
     */
    public int createEntity() {
        // Post-increment: the first entity is 1, keeping NO_ENTITY unused.
        return nextEntityID++;
    }
    
    /**
     * Creates an entity and tags it.
     * @param tag the tag to associate
     * @return the new entity id.
     */
    public int createEntity(String tag) {
        int result = createEntity();
        tagEntity(result,tag);
        return result;
    }
    
    /**
     * Deletes an entity and all of its associated Component instances.
     * @param entity
     */
    public void deleteEntity(int entity) {
        if (entity == NO_ENTITY) throw new Error("Illegal entity");
        // Drops the tag first so getTag stops resolving to this entity. A tag that has since moved
        // to a newer entity stays with it.
        String tag = entityTags.remove(entity);
        if (tag != null && tagMap.get(tag,NO_ENTITY) == entity)
            tagMap.remove(tag,NO_ENTITY);
        // Removing the per-entity collection takes the entity out of getAllEntities. Its
        // components then leave the type index without changing the map being walked.
        ComponentCollection cbe = componentsByEntity.remove(entity);
        if (cbe == null) return;
        for (Component component : cbe.components.values()) {
            removeComponent(entity,component);
        }
    }

    /**
     * Only entities that have had at least one component added appear here; a bare createEntity ID
     * is not listed.
     */
    public IntMap.Keys getAllEntities() {
        return componentsByEntity.keys();
    }
    
    /**
     * Returns a component of the specified type belonging to the entity.
     * @param entity the entity to query
     * @param componentClass the class of component desired
     * @return an instance or null if entity has no component of requested type
     */
    @SuppressWarnings("unchecked")
    public <T extends Component> T getComponent(int entity, Class<T> componentClass) {
        if (entity == NO_ENTITY) throw new Error("Illegal entity");
        ComponentCollection collection = componentsByEntity.get(entity);
        if (collection == null) return null;
        int typecode = getTypecode(componentClass);        
        return (T) collection.components.get(typecode);
    }

    /**
     * Returns the component of the specified type belonging to the tagged entity.
     * @param tag the tag of the entity to query
     * @param type the class of the component desired
     * @return an instance or null if entity has no component of requested type
     */    
    public <T extends Component> T getComponent(String tag, Class<T> type) {
        // An unknown tag resolves to 0, which the int overload rejects with an Error.
        return getComponent(getTag(tag),type);
    }
    
    /**
     * Returns all components belonging to an entity.
     * @param entity
     * @return IntMap.Entries iterable by for/iterator
     */
    public IntMap.Entries<Component> getComponentsOfEntity(int entity) {
        if (entity == NO_ENTITY) throw new Error("Illegal entity");
        ComponentCollection cbe = componentsByEntity.get(entity);
        if (cbe == null) return emptyEntries;
        return cbe.components.entries();
    }
    
    /**
     * Returns all components of a given class from different entities.
     * @param componentClass
     * @return IntMap.Entries iterable by for/iterator
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <T extends Component> IntMap.Entries<T> getComponentsOfType(Class<T> componentClass) {
        int typecode = getTypecode(componentClass);
        ComponentCollection cbt = componentsByType.get(typecode);        
        // The double cast through the raw type is needed because Entries<Component> cannot be cast
        // to Entries<T> directly. This map only holds components filed under this class's
        // typecode.
        if (cbt == null) return (IntMap.Entries<T>) (IntMap.Entries) emptyEntries;
        return (IntMap.Entries<T>) (IntMap.Entries) cbt.components.entries();
    }

    /**
     * Returns the only component of a given type. Useful for singleton entities 
     * like the game world. Has random result when there are multiple values,
     * will raise an exception when there are no values.
     */    
    @SuppressWarnings("unchecked")
    public <T extends Component> T getOnlyComponent(Class<T> componentClass) {
        int typecode = getTypecode(componentClass);
        ComponentCollection cbt = componentsByType.get(typecode);
        return (T) cbt.components.entries().next().value;
    }
    
    /**
     * Retrieves an entity ID associated with a tag.
     * @param tag 
     * @return the entity ID
     */
    public int getTag(String tag) {
        // Returns 0 (NO_ENTITY) when the tag is unknown.
        return tagMap.get(tag,NO_ENTITY);
    }

    /**
     * Disassociates a Component from an Entity. 
     * @param entity
     * @param type the class of the component to remove
     */
    public <T extends Component> void removeComponent(int entity, Class<T> type) {
        // Removing a component the entity doesn't have changes nothing.
        if (entity == NO_ENTITY) throw new Error("Illegal entity");        
        int typecode = getTypecode(type);
                
        ComponentCollection cbe = componentsByEntity.get(entity);                
        if (cbe != null)
            cbe.components.remove(typecode);
        
        ComponentCollection cbt = componentsByType.get(typecode);
        if (cbt != null)
            cbt.components.remove(entity);
    }

    /**
     * Disassociates a Component from an Entity. The type of the Component
     * instance is derived from its runtime type -- be careful!.
     * @param entity
     * @param c the component to remove
     */
    public void removeComponent(int entity, Component c) {
        if (entity == NO_ENTITY) throw new Error("Illegal entity");        
        // The typecode comes from the runtime class, so a subclass instance is filed under the
        // subclass, not under its parent type.
        int typecode = getTypecode(c.getClass());
                
        ComponentCollection cbe = componentsByEntity.get(entity);                
        if (cbe != null)
            cbe.components.remove(typecode);
        
        ComponentCollection cbt = componentsByType.get(typecode);
        if (cbt != null)
            cbt.components.remove(entity);        
    }
    
    /**
     * Removes a Component from the tagged Entity.
     * @param tag the tag of the entity to modify
     * @param type
     */
    public <T extends Component> void removeComponent(String tag, Class<T> type) {
        removeComponent(getTag(tag),type);        
    }
        
    /**
     * Associates a tag with an Entity.
     * @param entity
     * @param tag
     */
    public void tagEntity(int entity, String tag) {
        if (entity == NO_ENTITY) throw new Error("Illegal entity");                
        // A tag points at one entity; tagging again with the same tag points it at the latest
        // entity.
        tagMap.put(tag,entity);
        entityTags.put(entity,tag);
    }

    private int getTypecode(Class<?> c) {
        // Component classes need a canonical name, which anonymous and local classes lack. The
        // typecode depends only on the class name, not on the instance.
        return c.getCanonicalName().hashCode();        
    }
    
}
