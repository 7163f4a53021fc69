package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.UFODoorsComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;

/**
 * Moves each door's fracOpen toward open or closed at openRate per second.
 */
public class UFODoorProcessor extends Processor {
  public UFODoorProcessor(EntitySystem es) {
    super(es);
  }

  @Override
  public void process(float delta) {
    IntMap.Entries<UFODoorsComponent> componentsOfType = es.getComponentsOfType(UFODoorsComponent.class);

    while(componentsOfType.hasNext) {
      UFODoorsComponent dc = componentsOfType.next().value;

      // Any target but OPEN closes the door. For example, openRate 2 and delta 0.1 change fracOpen
      // by 0.2, and it stays between 0 (closed) and 1 (open).
      dc.fracOpen = MathUtils.clamp(dc.fracOpen + delta * dc.openRate * (dc.targetState == UFODoorsComponent.UFODoorState.OPEN ? 1 : -1), 0f, 1f);
    }
  }

  @Override
  public void dispose() {
  }
}
