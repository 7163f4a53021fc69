package ca.calnora.ld25.context.renderer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Lightweight renderer that dispatches draw commands to the render module
 * registered for each command class.
 * 
 * Renderer is not a scene graph. 
 * Scene management should be left to the processor layer of an ES.
 */
public class Renderer {

	/**
	 * Commands queued for one frame, drawn in insertion order and cleared by execute.
	 */
	private final Array<DrawCommand> commands;
	

	@SuppressWarnings({ "rawtypes" })
	private final ObjectMap<Class<? extends DrawCommand>, RenderModule<? extends DrawCommand>> modules;
	
    final SpriteBatch spriteBatch = new SpriteBatch();

	public Renderer() {
		this.commands = new Array<DrawCommand>();
		this.modules = new ObjectMap<Class<? extends DrawCommand>, RenderModule<? extends DrawCommand>>();
	}
	
	
	public void addCommand(DrawCommand command) {
		this.commands.add(command);
	}	
	
	/**
	 * Lookup uses command.getClass(), so a subclass of a registered command class finds no module.
	 */
	public <T extends DrawCommand> void addModule(Class<? extends T> drawCommandClass, RenderModule<T> module) {
		this.modules.put(drawCommandClass, module);
	}

	public void dispose() {
		ObjectMap.Entries<Class<? extends DrawCommand>, RenderModule<? extends DrawCommand>> entries = this.modules.entries();
		for (@SuppressWarnings("rawtypes") 
		ObjectMap.Entry<Class<? extends DrawCommand>, RenderModule<? extends DrawCommand>> entry : entries) {
			entry.value.dispose();
		}
		this.modules.clear();
		this.spriteBatch.dispose();
	}

	/**
	 * Main render pass over the epic list of draw commands.
	 */
	public void execute() {
		
		// A single begin/end pair wraps every command, so modules draw into an already open batch.
		this.spriteBatch.begin();
		for (DrawCommand command : commands) {
			@SuppressWarnings("rawtypes")
			RenderModule renderModule = this.modules.get(command.getClass());
			// Throwing here leaves the batch open and the queue uncleared, and earlier commands
			// are already back in the pool.
			if (renderModule == null) {
				throw new GdxRuntimeException("No render module for " + command.getClass());
			}
			process(renderModule, command);
			// The command goes back to the pool right after drawing, so callers must not keep or
			// reuse it after execute.
			DrawCommand.returnInstance(command);
		}		
		this.spriteBatch.end();
		
		this.commands.clear();
	}
	
	// generic helper so a wildcard-typed module can accept the command
    @SuppressWarnings("unchecked")
    private <T extends DrawCommand> void process(RenderModule<T> module, DrawCommand command) {
        // The cast holds because each module is registered for exactly this command class.
        module.processCommand(this, (T)command);
    }	


}
