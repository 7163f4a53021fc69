/*
 * Font file names in the form TextRendererModule loads from its internal fonts/ folder.
 */
package ca.calnora.ld25.context.renderer;

public class Fonts {
	public static final String BOLD = "CPMono_v07_Bold.otf";
	public static final String MEDIUM = "CPMono_v07_Plain.otf";
}
