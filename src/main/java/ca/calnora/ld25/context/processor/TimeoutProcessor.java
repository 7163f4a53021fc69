/*
 * Advances countdown timers. A RUNNING timer loses delta each frame and turns DONE with triggered
 * set at zero, and a RESET timer reloads its period and starts running. Timers in other states are
 * untouched.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.TimeoutComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.utils.IntMap;

public class TimeoutProcessor extends Processor {
  public TimeoutProcessor(EntitySystem es) {
    super(es);
  }

  @Override
  public void process(float delta) {
    IntMap.Entries<TimeoutComponent> entries = es.getComponentsOfType(TimeoutComponent.class);

    for(IntMap.Entry<TimeoutComponent> entry : entries) {
      TimeoutComponent tc = entry.value;

      switch(tc.state) {
      case RUNNING:
        tc.remaining -= delta;

        if(tc.remaining <= 0) {
          // Clamped so an overshooting frame leaves 0: with remaining at 0.05 and delta at 0.1,
          // the result is 0, not -0.05.
          tc.remaining = 0;
          tc.state = TimeoutComponent.State.DONE;
          tc.triggered = true;
        }
        break;
      case RESET:
        tc.remaining = tc.period;
        tc.triggered = false;
        tc.state = TimeoutComponent.State.RUNNING;
        break;
      }
    }
  }

  @Override
  public void dispose() {
  }
}
