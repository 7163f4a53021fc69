package ca.calnora.ld25.context.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class TextDrawCommand extends DrawCommand {
	
	/**
	 * This is the instance's own format, filled field by field, so a pooled command never aliases
	 * the caller's format.
	 */
	public TextFormat format = new TextFormat("", 0);
	public Vector2 position = new Vector2();
	public String text;
	public Color color = new Color();

	public static TextDrawCommand getInstance(Camera camera, TextFormat format, Vector2 position, String text, Color color) {
		TextDrawCommand instance = getInstance(TextDrawCommand.class);
		instance.camera = camera;
		instance.format.font = format.font;
		instance.format.size = format.size;
		instance.position.set(position);
		instance.text = text;
		// The color is copied too, since callers may change theirs afterward.
		instance.color.set(color);
		return instance;
	}
	
	/**
	 * Shared DrawCommand instances must be created using static getInstance 
	 * and are auto-returned to a pool by the Renderer when complete
	 * 
	 * @see TextRendererModule for example
	 */
	TextDrawCommand() { }
	
	@Override
	void reset() {
		super.reset();
		this.format.font = "";
		this.format.size = 0;
		this.position.set(0,0);
		this.text = "";
	}

	
	

}
