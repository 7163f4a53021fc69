/*
 * Each frame this drains the player's collision list, turns impulse above a threshold into damage,
 * and starts one explosion once damage or notoriety passes the level limits. The explosion plays a
 * sound, then steps through nine sprite frames before writing the death state to the world
 * singleton. All animation state lives in instance fields and playAnimation is never cleared, so
 * one processor explodes only once.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.CollisionComponent;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.SpriteComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.entity.Tags;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;
import ca.calnora.ld25.context.renderer.TextureStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Turns hard player impacts and excess notoriety into an explosion. It swaps in damaged and
 * explosion sprites, then sets the level state to DAMAGE_DEATH, or NOTORIETY_DEATH when notoriety
 * set it off, after the last frame.
 */
public class UFODamageProcessor extends Processor {
  private static final float DAMAGE_THRESHOLD = 200;
  private static final float DAMAGE_MULT      = 0.05f;

  Sound explode;

  float frameTimeout = 0.1f;
  float thisFrameTime;
  boolean playAnimation;
  int currentFrame = 0;
  /**
   * Stays DAMAGE_DEATH unless notoriety is what starts the explosion.
   */
  WorldComponent.LevelState deathState = WorldComponent.LevelState.DAMAGE_DEATH;

  TextureRegion damageFrame;
  TextureRegion[] explodeFrames;

  public UFODamageProcessor(EntitySystem es) {
    super(es);
    explode = Gdx.audio.newSound(Gdx.files.internal("sound/explode.wav"));

    damageFrame = TextureStore.instance().getTextureRegion("ufo-damage.png");

    // Nine explosion frames, indices 0 to 8, loaded by file name.
    explodeFrames = new TextureRegion[9];
    for(int i=0;i<=8;i++) {
      explodeFrames[i] = TextureStore.instance().getTextureRegion("ufo-explode"+i+".png");
    }
  }

  @Override
  public void dispose() {
    explode.dispose();
  }

  @Override
  public void process(float delta) {
    CollisionComponent cc = es.getComponent(Tags.PLAYER, CollisionComponent.class);
    // Without a player CollisionComponent the whole step returns, and the explosion animation does
    // not advance either.
    if(cc == null) return;

    StatsComponent stats = es.getOnlyComponent(StatsComponent.class);
    LevelConfigComponent lc = es.getOnlyComponent(LevelConfigComponent.class);

    Array<CollisionComponent.Collision> contacts = cc.collisions;
    if(contacts != null) {
      while(contacts.size > 0) {
        CollisionComponent.Collision candidate = contacts.pop();


        if(candidate.impulse > DAMAGE_THRESHOLD) {
          // Each unit of impulse above 200 adds 0.05 damage: an impulse of 300 adds (300 - 200) *
          // 0.05 = 5.
          stats.damage += (candidate.impulse - DAMAGE_THRESHOLD) * DAMAGE_MULT;

          // Checking playAnimation keeps later hits from restarting the explosion and its sound.
          if(stats.damage > lc.maxDamage && !playAnimation) {
            startExploding();
          }
        }
        else {
          Gdx.app.log("UFODamageProcessor", "Impulse of " + candidate.impulse + " was under threshold");
        }
      }
    }

    if(stats.notoriety > lc.maxNotoriety && !playAnimation) {
      deathState = WorldComponent.LevelState.NOTORIETY_DEATH;
      startExploding();
    }

    if(playAnimation) {
      thisFrameTime += delta;
      if(thisFrameTime > frameTimeout) {
        // Frame 0 is shown at the start, frames 1 to 8 follow one per timeout, and the step past 8
        // sets the level state a little over 0.9 seconds after the start.
        currentFrame++;

        if(currentFrame <= 8) {
          swapSprite(explodeFrames[currentFrame]);
        }
        else {
          es.getOnlyComponent(WorldComponent.class).levelState = deathState;
        }

        // Reset to 0 rather than reduced by the timeout, so any time beyond each 0.1 s is dropped.
        thisFrameTime = 0;
      }

    }
    else if( stats.damage > (lc.maxDamage/2) ) {
      swapSprite(damageFrame);
    }
  }

  private void startExploding() {
    explode.play();
    playAnimation = true;
    swapSprite(explodeFrames[0]);
  }

  private void swapSprite(TextureRegion tr) {
    SpriteComponent existing = es.getComponent(Tags.PLAYER, SpriteComponent.class);
    existing.textureRegion = tr;
  }

}
