/*
 * Queues one sprite draw command per SpriteComponent, drawn through the camera of the entity named
 * by cameraID. Sprites on entities with a physics body follow that body, and the others stay at
 * their stored center and rotation.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.OrthoCameraComponent;
import ca.calnora.ld25.context.component.SpriteComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.renderer.Renderer;
import ca.calnora.ld25.context.renderer.SpriteDrawCommand;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.IntMap;

public class SpriteProcessor extends RenderProcessor {
  public SpriteProcessor(EntitySystem es) {
    super(es);
  }

  @Override
  public void dispose() {
  }

  @Override
  public void process(Renderer renderer, float deltaTime) {
    IntMap.Entries<SpriteComponent> entries = es.getComponentsOfType(SpriteComponent.class);

    for(IntMap.Entry<SpriteComponent> entry : entries) {
      SpriteComponent sprite = entry.value;

      Camera camera = es.getComponent(sprite.cameraID, OrthoCameraComponent.class).camera;
      // Copied so that adding the body position does not change the stored center from frame to
      // frame.
      Vector2 position = new Vector2(sprite.center);
      float rotation = sprite.rotation;

      //if the entity has a body, offset the sprite's center by the body's world position
      //and add the body's angle; otherwise just use the center supplied in the SpriteComponent
      BodyComponent bc = es.getComponent(sprite.entityID, BodyComponent.class);
      if( bc != null) {
        Body body = bc.body;
        position.add(body.getWorldCenter());
        // For example, center (1, 2) on a body at (10, 5) with angle π/2 draws at (11, 7), with 90
        // degrees added to the sprite's rotation.
        rotation += body.getAngle() * MathUtils.radiansToDegrees;
      }

      renderer.addCommand(SpriteDrawCommand.getInstance(camera, sprite.textureRegion, position, rotation, sprite.scale));
    }
  }
}
