package ca.calnora.ld25.context.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

public abstract class DrawCommand {

	public Camera camera;
	
	/**
	 * One free list per concrete subclass, keyed by exact class.
	 */
	@SuppressWarnings({ "rawtypes" })
	private static final ObjectMap<Class<? extends DrawCommand>, Array<DrawCommand>> pool = 
		new ObjectMap<Class<? extends DrawCommand>, Array<DrawCommand>>();
	
	@SuppressWarnings("unchecked")
	static <T extends DrawCommand> T getInstance(Class<T> clazz) {
		Array<DrawCommand> array = pool.get(clazz);
		if (array == null) {
			array = new Array<DrawCommand>();
			pool.put(clazz, array);
		}
		// When the list is empty, a new instance is built through the no-arg constructor, and any
		// failure is rethrown as a GdxRuntimeException.
		if (array.size == 0) {
			try {
				return clazz.newInstance();
			} catch (Exception e) {
				throw new GdxRuntimeException(e);
			}
		}
		return (T)array.pop();
		
 	}

	/**
	 * The class's list exists only after getInstance has run for that class. Reset clears
	 * references so pooled instances keep nothing alive.
	 */
	static void returnInstance(DrawCommand instance) {
		instance.reset();
		@SuppressWarnings({ "unchecked" })
		Array<DrawCommand> array = pool.get(instance.getClass());
		array.add(instance);
		
	}

	


	/**
	 * Shared DrawCommand instances must be created using static getInstance 
	 * and are auto-returned to a pool by the Renderer when complete.
	 * 
	 * @see TextDrawCommand for example
	 */
	DrawCommand() {
		// it should not be instantiated directly
	}

	/**
	 * Subclasses override this and must call super.
	 */
	void reset() {
		this.camera = null;
	}

}
