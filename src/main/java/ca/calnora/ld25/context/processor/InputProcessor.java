/*
 * Polls the keyboard each frame for every entity with an InputComponent, replacing its
 * keysReceived with those of its keysInterested keys that are held down right now.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.InputComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;

public class InputProcessor extends Processor {
  public InputProcessor(EntitySystem es) {
    super(es);
  }

  @Override
  public void dispose() {
  }

  @Override
  public void process(float delta) {
    IntMap.Entries<InputComponent> entries = es.getComponentsOfType(InputComponent.class);

    while(entries.hasNext) {
      InputComponent component = entries.next().value;

      // Components with no keys of interest are skipped, and their keysReceived is left as it was.
      if(component.keysInterested.size == 0) {
        continue;
      }

      // Cleared before polling, so a key is listed while it is held, not once as a press event.
      component.keysReceived.clear();

      IntArray interested = component.keysInterested;

      for(int i = 0; i < interested.size; i++) {
        int keycode = interested.get(i);

        if(Gdx.input.isKeyPressed(keycode)) {
          component.keysReceived.add(keycode);
        }
      }
    }
  }
}
