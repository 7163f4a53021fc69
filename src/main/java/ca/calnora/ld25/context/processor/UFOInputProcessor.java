/*
 * Converts the player's received key codes into UFO action flags. Arrow, D-pad or WASD-style keys
 * steer left, right and up, and space, D-pad centre or enter set the tractor flag.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.InputComponent;
import ca.calnora.ld25.context.component.UFOActionComponent;
import ca.calnora.ld25.context.entity.Tags;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.Input.Keys;

public class UFOInputProcessor extends Processor {
  public UFOInputProcessor(EntitySystem es) {
    super(es);
  }

  @Override
  public void process(float delta) {
    int eufo = es.getTag(Tags.PLAYER);
    InputComponent ic = es.getComponent(eufo, InputComponent.class);
    UFOActionComponent uc = es.getComponent(eufo, UFOActionComponent.class);

    // Flags are cleared every frame so that a released key stops its action; only keys received
    // this frame set them again.
    uc.left = uc.right = uc.up = uc.tractor = false;

    // Popping empties keysReceived, so each received key is acted on once.
    while(ic.keysReceived.size > 0) {
      int key = ic.keysReceived.pop();

      if(key == Keys.LEFT || key == Keys.DPAD_LEFT || key == Keys.A) {
        uc.left = true;
      }
      else if(key == Keys.RIGHT || key == Keys.DPAD_RIGHT || key == Keys.D) {
        uc.right = true;
      }
      else if(key == Keys.UP || key == Keys.DPAD_UP || key == Keys.W) {
        uc.up = true;
      }
      else if(key == Keys.SPACE || key == Keys.DPAD_CENTER || key == Keys.ENTER) {
        uc.tractor = true;
      }
    }
  }

  @Override
  public void dispose() {
  }
}
