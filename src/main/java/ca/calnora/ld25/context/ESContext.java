/*
 * Base for contexts built on one entity system, either created fresh or handed over by another
 * context.
 */
package ca.calnora.ld25.context;

import ca.calnora.ld25.context.es.EntitySystem;

public abstract class ESContext extends ContextBase {
    protected final EntitySystem es;

    public ESContext() {
        this.es = new EntitySystem();
    }

    public ESContext(EntitySystem esTransfer) {
        this.es = esTransfer;
    }
}
