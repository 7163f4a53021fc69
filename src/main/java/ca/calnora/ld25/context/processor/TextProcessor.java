/*
 * Queues one text draw command per TextComponent whose camera entity has an OrthoCameraComponent
 * and whose text is non-empty, passing its format, position, text and colour through unchanged.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.OrthoCameraComponent;
import ca.calnora.ld25.context.component.TextComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.renderer.Renderer;
import ca.calnora.ld25.context.renderer.TextDrawCommand;

import com.badlogic.gdx.utils.IntMap;

public class TextProcessor extends RenderProcessor {
  public TextProcessor(EntitySystem es) {
    super(es);
  }

  @Override
  public void dispose() {
  }

  @Override
  public void process(Renderer renderer, float delta) {
    IntMap.Entries<TextComponent> components = es.getComponentsOfType(TextComponent.class);
    // When hasNext is false there are no text components, so nothing is queued.
    if(!components.hasNext) return;

    for(IntMap.Entry<TextComponent> componentEntry : components) {
      TextComponent component = componentEntry.value;

      OrthoCameraComponent cc = es.getComponent(component.cameraID, OrthoCameraComponent.class);

      // Text tied to a camera entity without an OrthoCameraComponent is skipped without notice.
      if(cc != null) {
        if(component.text == null || component.text.length() <= 0) {
          continue;
        }

        renderer.addCommand(TextDrawCommand.getInstance(cc.camera, component.format, component.position, component.text, component.color));
      }
    }
  }
}
