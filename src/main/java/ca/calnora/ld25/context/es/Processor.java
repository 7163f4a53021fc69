/*
 * Base for per-frame systems that each hold the shared EntitySystem they read and change.
 */
package ca.calnora.ld25.context.es;

public abstract class Processor {

	protected final EntitySystem es;
	
	public Processor(EntitySystem es) {
		this.es = es;
	}
	
	public abstract void dispose();
	
	public abstract void process(float deltaTime);
	
}
