package ca.calnora.ld25.context.renderer;

/**
 * A font file under fonts/ and a size in pixels. Equal fonts and sizes give equal hashes, so
 * TextRendererModule builds one font per format.
 */
public class TextFormat {

	public String font;
	public int size;

	public TextFormat(String font, int size) {
		this.font = font;
		this.size = size;
	}

	@Override
	public int hashCode() {
		return 31 * font.hashCode() + size;
	}

}
