package ca.calnora.ld25.context.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class SpriteDrawCommand extends DrawCommand {
	
	public TextureRegion textureRegion = null;
	public Vector2 center = new Vector2();
	public float rotation = 0f;	
	public Vector2 scale = new Vector2();

	/**
	 * Center and scale are copied into the instance's own vectors, so callers may reuse theirs.
	 * Camera and region are kept by reference.
	 */
	public static SpriteDrawCommand getInstance(Camera camera, TextureRegion texRegion, 
			Vector2 center, float rotation, Vector2 scale) {
		SpriteDrawCommand instance = getInstance(SpriteDrawCommand.class);
		instance.camera = camera;
		instance.textureRegion = texRegion;
		instance.center.set(center);
		instance.rotation = rotation;
		instance.scale.set(scale);
		return instance;
	}
	
	/**
	 * Shared DrawCommand instances must be created using static getInstance 
	 * and are auto-returned to a pool by the Renderer when complete.
	 */
	SpriteDrawCommand() { }
	
	@Override
	void reset() {
		super.reset();
		this.textureRegion = null;
		this.center.set(0,0);
		this.rotation = 0f;
		// A scale of 1,1 is the identity; getInstance always overwrites it anyway.
		this.scale.set(1f, 1f);
	}

	
	

}
