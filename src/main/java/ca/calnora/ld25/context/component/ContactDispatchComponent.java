package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;
import ca.calnora.ld25.context.processor.ESContactListener;

/**
 * A ContactDispatchComponent holds an ESContactListener which listens for contacts on any of the entity's fixtures.
 * 
 * NOTE: this should be the only component with a contact listener for its collision events. Otherwise, collision events won't be dispatched.
 */
public class ContactDispatchComponent extends Component {
    /**
     * Set once at construction. ContactProcessor calls it for every contact on any fixture of this
     * entity.
     */
    public final ESContactListener contactListener;

    public ContactDispatchComponent(ESContactListener contactListener) {
        this.contactListener = contactListener;
    }
}
