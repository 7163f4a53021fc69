/*
 * Draws a SpriteDrawCommand's region centered on its center point, scaled and rotated about its
 * own middle, through the command's camera.
 */
package ca.calnora.ld25.context.renderer;

public class SpriteRendererModule implements RenderModule<SpriteDrawCommand> {

	@Override
	public void dispose() {
	}

	@Override
	public void init() {
	}

	@Override
	public void processCommand(Renderer renderer, SpriteDrawCommand command) {
		// draw the scaled region centered on the command's center
		float scaleX = command.scale.x;
		float scaleY = command.scale.y;
		// Scale is folded into width and height, so the batch gets scale factors of 1.
		float width = command.textureRegion.getRegionWidth() * scaleX;
		float height = command.textureRegion.getRegionHeight() * scaleY;
		float originX = width / 2f;
		float originY = height / 2f;
		// For example, a 32×16 region at scale 2 becomes 64×32, with origin (32, 16) and x at
		// center.x minus 32.
		float x = command.center.x - originX;
		float y = command.center.y - originY;
		// The projection is set per command because each command carries its own camera.
		renderer.spriteBatch.setProjectionMatrix(command.camera.combined);
		renderer.spriteBatch.draw(command.textureRegion, x, y, originX, originY, width, height, 1f, 1f, command.rotation);
	}

}
