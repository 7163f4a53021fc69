/*
 * Base for processors that queue draw commands on a Renderer each frame; subclasses share the
 * entity system held here.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.renderer.Renderer;

public abstract class RenderProcessor {
  protected final EntitySystem es;

  public RenderProcessor(EntitySystem es) {
    this.es = es;
  }

  public abstract void dispose();
  public abstract void process(Renderer renderer, float delta);
}
