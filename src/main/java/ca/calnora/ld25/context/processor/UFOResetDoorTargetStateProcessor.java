/*
 * Sets every door's target to CLOSING each frame. UFODoorProcessor closes any door whose target is
 * not OPEN, so a door opens only in frames where OPEN is set again after this runs.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.UFODoorsComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.utils.IntMap;

public class UFOResetDoorTargetStateProcessor extends Processor {
  public UFOResetDoorTargetStateProcessor(EntitySystem es) {
    super(es);
  }

  @Override
  public void process(float delta) {
    IntMap.Entries<UFODoorsComponent> componentsOfType = es.getComponentsOfType(UFODoorsComponent.class);

    while(componentsOfType.hasNext) {
      UFODoorsComponent dc = componentsOfType.next().value;
      dc.targetState = UFODoorsComponent.UFODoorState.CLOSING;
    }
  }

  @Override
  public void dispose() {
  }
}
