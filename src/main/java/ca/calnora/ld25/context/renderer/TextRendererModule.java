/*
 * Draws each TextDrawCommand with a BitmapFont that is generated on first use from a FreeType
 * file. One generator is kept per font file name and one font per format hash, and both stay
 * cached until dispose.
 */
package ca.calnora.ld25.context.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;

public class TextRendererModule implements RenderModule<TextDrawCommand> {

	private final ObjectMap<String, FreeTypeFontGenerator> generators = new ObjectMap<String, FreeTypeFontGenerator>();
	/**
	 * Fonts are keyed by TextFormat.hashCode(), so a cached font is reused whenever that hash
	 * matches.
	 */
	private final IntMap<BitmapFont> fonts = new IntMap<BitmapFont>();
	
	
	@Override
	public void dispose() {
		ObjectMap.Entries<String, FreeTypeFontGenerator> gentries = this.generators.entries();
		while (gentries.hasNext) {
			gentries.next().value.dispose();
		}
		
		IntMap.Entries<BitmapFont> fentries = this.fonts.entries();
		while (fentries.hasNext) {
			fentries.next().value.dispose();
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void processCommand(Renderer renderer, TextDrawCommand command) {
		BitmapFont font = getFont(command.format);
		// The color is set on every call because a cached font is shared by all commands with the
		// same format.
		font.setColor(command.color);
		renderer.spriteBatch.setProjectionMatrix(command.camera.combined);
		font.draw(renderer.spriteBatch, command.text, command.position.x, command.position.y);
	}
	
	private BitmapFont getFont(TextFormat format) {
		int hashcode = format.hashCode();
		BitmapFont font = this.fonts.get(hashcode);
		if (font == null) {
			// One generator serves every size of the same font file.
			FreeTypeFontGenerator generator = this.generators.get(format.font);
			if (generator == null) {
				FileHandle file = Gdx.files.internal("fonts/"+format.font);
				generator = new FreeTypeFontGenerator(file);
				this.generators.put(format.font, generator);
			}
			FreeTypeFontParameter parameter = new FreeTypeFontParameter();
			// The pixel size comes from the format, so each size gets its own font.
			parameter.size = format.size;
			font = generator.generateFont(parameter);
			this.fonts.put(hashcode, font);
		}
		return font;
	}

}
