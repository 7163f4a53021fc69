package ca.calnora.ld25.context.renderer;

/**
 * Base interface for modules that process render commands.
 *
 * @param <T> the draw command type handled by this module
 */
public interface RenderModule<T extends DrawCommand> {

	void dispose();

	void init();


	/**
	 * Called once per queued command, inside the Renderer's open spriteBatch.
	 */
	void processCommand(Renderer renderer, T command);

}
