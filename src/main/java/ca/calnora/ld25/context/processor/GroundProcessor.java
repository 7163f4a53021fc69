/*
 * Draws the ground as a row of identical tiles spanning the play camera's visible width. The tile
 * texture is chosen once at construction from the tileset's enum name, lowercased with
 * "-ground.png" appended, so a LevelConfigComponent must already exist. Each frame the tile is
 * scaled so its 16-unit width grows to the ground height. One sprite command per tile step is
 * queued on the renderer, centred vertically at half the ground height.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.GroundComponent;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.OrthoCameraComponent;
import ca.calnora.ld25.context.entity.Tags;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.renderer.Renderer;
import ca.calnora.ld25.context.renderer.SpriteDrawCommand;
import ca.calnora.ld25.context.renderer.TextureStore;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * Draws a repeating ground texture.
 */
public class GroundProcessor extends RenderProcessor {

	private static float TILE_WIDTH = 16;
	private static Vector2 SCALE = new Vector2(1,1);
	
	private final TextureRegion groundTile;
	
	public GroundProcessor(EntitySystem es) {
		super(es);
		LevelConfigComponent.Tileset ts = es.getOnlyComponent(LevelConfigComponent.class).tileset;
		String textureName = ts.name().toLowerCase() + "-ground.png";
		groundTile = TextureStore.instance().getTextureRegion(textureName);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void process(Renderer renderer, float deltaTime) {
		OrthographicCamera camera = es.getComponent(Tags.PLAY_CAMERA, OrthoCameraComponent.class).camera;
		GroundComponent gc = es.getOnlyComponent(GroundComponent.class);
		int minX = (int) (camera.position.x - camera.viewportWidth / 2 - TILE_WIDTH);
		int maxX = (int) (camera.position.x + camera.viewportWidth / 2 + TILE_WIDTH);
		float scale = gc.height/TILE_WIDTH;
		SCALE.set(scale,scale);
		float width = TILE_WIDTH * scale;
		// Snaps both ends toward zero to a multiple of the scaled tile width. For example, camera
		// x 100, viewport 480 and ground height 32 give scale 2 and width 32. minX goes from -156
		// to -128 and maxX from 356 to 352, so 16 tiles are drawn.
		minX = (int) (((int) (minX/width)) * width);
		maxX = (int) (((int) (maxX/width)) * width);
		Vector2 center = new Vector2(0,gc.height / 2);
		for (int i = minX; i <= maxX; i+=width) {
			center.x = i;
			renderer.addCommand(SpriteDrawCommand.getInstance(camera, groundTile, center, 0, SCALE));
		}
	}

}
