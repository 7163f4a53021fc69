/*
 * Applies the player's action flags to its physics body. Left and right add opposite angular
 * impulses from the thruster component, and up pushes along the body's own up direction. A looping
 * thruster sound plays while any of the three movement flags is set and pauses otherwise.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.UFOActionComponent;
import ca.calnora.ld25.context.component.UFOThrusterComponent;
import ca.calnora.ld25.context.entity.Tags;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class UFOThrusterProcessor extends Processor {
  private final Music thrusterSound = Gdx.audio.newMusic(Gdx.files.internal("sound/fly.wav"));

  public UFOThrusterProcessor(EntitySystem es) {
    super(es);
    // Looping keeps the sound running until it is paused, instead of playing once per press.
    thrusterSound.setLooping(true);
    thrusterSound.setVolume(0.3f);
  }

  @Override
  public void dispose() {
    thrusterSound.dispose();
  }

  @Override
  public void process(float delta) {
    int eufo = es.getTag(Tags.PLAYER);
    UFOActionComponent ac = es.getComponent(eufo, UFOActionComponent.class);
    BodyComponent bc = es.getComponent(eufo, BodyComponent.class);

    // The tractor flag alone does not count as thrust.
    if(!ac.left && !ac.right && !ac.up) {
      thrusterSound.pause();
    }
    else {
      // Checking isPlaying keeps a held key from restarting the sound every frame.
      if(!thrusterSound.isPlaying()) {
        thrusterSound.play();
      }

      UFOThrusterComponent tcc = es.getComponent(eufo, UFOThrusterComponent.class);

      if(ac.left) {
        // Left applies a positive angular impulse and right a negative one, so holding both
        // cancels out.
        bc.body.applyAngularImpulse(tcc.rotateThrusterPower, true);
      }

      if(ac.right) {
        bc.body.applyAngularImpulse(-tcc.rotateThrusterPower, true);
      }

      if(ac.up) {
        // At a body angle of π/2, the 90 degree rotation turns (0, p) into (-p, 0).
        Vector2 liftForce = new Vector2(0,tcc.liftThrusterPower);
        // body angle is in radians, rotate() takes degrees
        liftForce.rotate(bc.body.getAngle()*MathUtils.radiansToDegrees);
        bc.body.applyForceToCenter(liftForce, true);
      }
    }
  }
}
