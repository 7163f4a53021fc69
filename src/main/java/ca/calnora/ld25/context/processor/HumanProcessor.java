/*
 * Manages the human population each frame. It removes humans that have drifted past the left edge
 * of the play camera, disposes humans that were eaten, kills humans hit hard enough, and then
 * spawns new humans up to the level's target count. The first three steps share one scratch
 * IntArray of entity IDs. Each fills it while iterating components and empties it by popping
 * before returning, so the next step starts with it empty. A kill is recorded by adding a
 * DeadHumanComponent and removing the CollisionComponent, and removal is requested by adding a
 * DisposeComponent.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.CollisionComponent;
import ca.calnora.ld25.context.component.DeadHumanComponent;
import ca.calnora.ld25.context.component.DisposeComponent;
import ca.calnora.ld25.context.component.EatenComponent;
import ca.calnora.ld25.context.component.HumanComponent;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.OrthoCameraComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.entity.HumanFactory;
import ca.calnora.ld25.context.entity.Tags;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;

public class HumanProcessor extends Processor {
  /**
   * Compared with the squared speed from len2(), so the threshold speed is 10: a velocity of (6,
   * 8) gives 100 and the human escapes, while (8, 8) gives 128 and it dies.
   */
  private static final float DEATH_SPEED_2 = 100;
  /**
   * A single contact with impulse above this kills a human; weaker contacts are only logged.
   */
  private static final float DEATH_IMPULSE = 100;

  /**
   * The first top-up creates the full configured count with the factory flag false; later ones
   * pass true and only make up the shortfall.
   */
  boolean firstRun             = true;
  HumanFactory factory         = new HumanFactory();
  private final IntArray tempArray  = new IntArray();

  Sound[] screams = {
    Gdx.audio.newSound(Gdx.files.internal("sound/scream0.wav")),
    Gdx.audio.newSound(Gdx.files.internal("sound/scream1.wav"))
  };

  Sound splat = Gdx.audio.newSound(Gdx.files.internal("sound/splat.wav"));

  public HumanProcessor(EntitySystem es) {
    super(es);
  }

  @Override
  public void dispose() {
    for(Sound sound : screams) {
      sound.dispose();
    }

    splat.dispose();
  }

  @Override
  public void process(float delta) {
    despawnHumans();
    eatHumans();
    checkForCollisionDeaths();

    topUpHumans();
  }

  private void checkForCollisionDeaths() {
    IntMap.Entries<HumanComponent> entries = es.getComponentsOfType(HumanComponent.class);

    for(IntMap.Entry<HumanComponent> entry : entries) {
      int humanID = entry.value.entityID;

      CollisionComponent cc = es.getComponent(humanID, CollisionComponent.class);
      // Humans without a CollisionComponent are skipped, and killing removes that component, so a
      // human cannot be killed twice here.
      if(cc == null) continue;

      Array<CollisionComponent.Collision> humanContacts = cc.collisions;
      if(humanContacts != null) {
        if(humanContacts.size > 0) {
          for(CollisionComponent.Collision candidate : humanContacts) {
            Gdx.app.debug("HumanProcessor", "Human experienced impact of " + candidate.impulse);
            // A human is queued once, however many hard hits it takes in one frame.
            if(candidate.impulse > DEATH_IMPULSE && !tempArray.contains(humanID)) {
              tempArray.add(humanID);
            }
          }
        }

        // Clearing after reading means each contact is judged once, in the frame this processor
        // first sees it.
        humanContacts.clear();
      }
    }

    while(tempArray.size > 0) {
      killPunyHuman(tempArray.pop());
    }
  }

  private void despawnHumans() {
    IntMap.Entries<HumanComponent> entries = es.getComponentsOfType(HumanComponent.class);

    OrthoCameraComponent cc = es.getComponent(Tags.PLAY_CAMERA, OrthoCameraComponent.class);
    // This is the left edge of the camera view less a 10-unit margin: a camera x of 50 and a
    // viewport width of 40 give minX 50 - 20 - 10 = 20.
    float minX = cc.camera.position.x - cc.camera.viewportWidth / 2 - 10;

    for(IntMap.Entry<HumanComponent> entry : entries) {
      int entityID = entry.value.entityID;

      BodyComponent bc = es.getComponent(entityID, BodyComponent.class);

      // Only the x of the body center is tested, so humans off the right or top of the view are
      // kept.
      if(bc.body.getWorldCenter().x < minX) {
        tempArray.add(entityID);
      }
    }

    if(tempArray.size > 0) {
      StatsComponent sc = es.getOnlyComponent(StatsComponent.class);
      LevelConfigComponent lcc = es.getOnlyComponent(LevelConfigComponent.class);

      while(tempArray.size > 0) {
        int entityID = tempArray.pop();

        DeadHumanComponent dhc = es.getComponent(entityID, DeadHumanComponent.class);
        if(dhc == null) {
          //Human is still alive: a fast-moving one dies, a slow one escapes
          BodyComponent bc = es.getComponent(entityID, BodyComponent.class);

          if(bc.body.getLinearVelocity().len2() > DEATH_SPEED_2) {
            killPunyHuman(entityID);
          }
          else {
            Gdx.app.log("HumanProcessor", "Human escaped!");
            // Each escape adds the level's notoriety penalty to the shared stats.
            sc.notoriety += lcc.notorietyPenalty;
          }
        }
        else {
          Gdx.app.log("HumanProcessor", "Despawning dead hunam");
        }

        // Every human popped here is disposed, whether it escaped, died just now or was already
        // dead.
        es.addComponent(entityID, new DisposeComponent());
      }
    }
  }

  private void eatHumans() {
    IntMap.Entries<EatenComponent> eaten = es.getComponentsOfType(EatenComponent.class);

    for(IntMap.Entry<EatenComponent> entry : eaten) {
      int entityID = entry.value.entityID;
      if(es.getComponent(entityID, HumanComponent.class) != null) {
        tempArray.add(entityID);
      }
    }

    if(tempArray.size > 0) {
      StatsComponent sc = es.getOnlyComponent(StatsComponent.class);
      // One abduction is counted per eaten human, and each one gets its own scream.
      sc.humansAbducted += tempArray.size;
      while(tempArray.size > 0) {
        int id = tempArray.pop();

        Gdx.app.log("HumanProcessor", "Deleting abducted human " + id);
        es.addComponent(id, new DisposeComponent());

        playScream();
      }
    }
  }

  private void killPunyHuman(int humanID) {
    // random() is in [0, 1), so roughly 70% of kills scream, while the splat always plays.
    if(MathUtils.random() > .3) {
      playScream();
    }
    splat.play(0.2f);
    Gdx.app.log("HumanProcessor", "Human " + humanID + " killed by impact");
    // Dropping the CollisionComponent stops checkForCollisionDeaths from seeing this human again.
    es.removeComponent(humanID, CollisionComponent.class);
    es.addComponent(humanID, new DeadHumanComponent());

    es.getOnlyComponent(StatsComponent.class).humansKilled++;
  }

  private void playScream() {
    // random(int) includes its upper bound, hence length-1 to stay inside the array.
    screams[MathUtils.random(screams.length-1)].play(0.2f);
  }

  private void topUpHumans() {
    LevelConfigComponent config = es.getOnlyComponent(LevelConfigComponent.class);

    if(firstRun) {
      factory.create(es, config.humans, false);
      firstRun = false;
    }
    else {
      int humans =es.countComponent(HumanComponent.class);
      // With config.humans at 10 and 7 humans counted, three are created.
      int create = config.humans - humans;
      factory.create(es, create, true);
    }
  }
}
