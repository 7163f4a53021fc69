/*
 * Checks that Renderer passes queued draw commands in order to the module registered for their
 * exact class, returns them to their pools with fields cleared, and throws for a command with no
 * module. It also checks that TextRendererModule creates one font per distinct format.
 */
package ca.calnora.ld25.context.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import ca.calnora.ld25.Headless;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntMap;

public class RendererTest {

	private final OrthographicCamera camera = new OrthographicCamera();
	private final Vector2 at = new Vector2(5, 6);

	@Before
	public void setUp() {
		Headless.start();
	}

	@Test
	public void commandsAreDrawnThroughTheModuleOfTheirClassAndPooled() {
		final Array<DrawCommand> drawn = new Array<DrawCommand>();
		Renderer renderer = new Renderer();
		// The stub modules record what reaches them instead of drawing, so routing and order can
		// be asserted without graphics output.
		renderer.addModule(SpriteDrawCommand.class, new SpriteRendererModule() {
			@Override
			public void processCommand(Renderer renderer, SpriteDrawCommand command) {
				assertSame(camera, command.camera);
				drawn.add(command);
			}
		});
		renderer.addModule(TextDrawCommand.class, new TextRendererModule() {
			@Override
			public void processCommand(Renderer renderer, TextDrawCommand command) {
				assertEquals("hello", command.text);
				drawn.add(command);
			}
		});
		TextureRegion region = new TextureRegion();
		SpriteDrawCommand sprite = SpriteDrawCommand.getInstance(camera, region, at, 0, at);
		TextDrawCommand text = TextDrawCommand.getInstance(camera, new TextFormat(Fonts.MEDIUM, 10), at, "hello", Color.RED);
		renderer.addCommand(sprite);
		renderer.addCommand(text);
		renderer.execute();
		assertEquals(2, drawn.size);
		assertSame(sprite, drawn.get(0));
		assertSame(text, drawn.get(1));
		// both went back to their pools, emptied
		assertNull(sprite.textureRegion);
		assertNull(sprite.camera);
		// The executed sprite command went back to its pool, so getInstance hands back that same
		// object.
		assertSame(sprite, SpriteDrawCommand.getInstance(camera, region, at, 0, at));
		// The pooled text command is returned even for a different format and text, because
		// getInstance refills the pooled instance.
		assertSame(text, TextDrawCommand.getInstance(camera, new TextFormat(Fonts.BOLD, 12), at, "x", Color.RED));

		// An anonymous DrawCommand subclass has no registered module, so execute must throw
		// GdxRuntimeException.
		renderer.addCommand(new DrawCommand() {});
		try {
			renderer.execute();
			fail();
		} catch (GdxRuntimeException expected) {
		}
	}

	@Test
	public void theTextModuleMakesOneFontPerFormat() throws Exception {
		Renderer renderer = new Renderer();
		TextRendererModule module = new TextRendererModule();
		renderer.addModule(TextDrawCommand.class, module);
		// The four commands use three distinct formats, with MEDIUM at size 10 appearing twice.
		renderer.addCommand(TextDrawCommand.getInstance(camera, new TextFormat(Fonts.MEDIUM, 10), at, "a", Color.RED));
		renderer.addCommand(TextDrawCommand.getInstance(camera, new TextFormat(Fonts.MEDIUM, 10), at, "b", Color.RED));
		renderer.addCommand(TextDrawCommand.getInstance(camera, new TextFormat(Fonts.MEDIUM, 12), at, "c", Color.RED));
		renderer.addCommand(TextDrawCommand.getInstance(camera, new TextFormat(Fonts.BOLD, 10), at, "d", Color.RED));
		renderer.execute();
		// The fonts map is private, so it is read by reflection; its size counts the fonts
		// created.
		java.lang.reflect.Field fonts = TextRendererModule.class.getDeclaredField("fonts");
		fonts.setAccessible(true);
		assertEquals(3, ((IntMap<?>) fonts.get(module)).size);
		renderer.dispose();
	}
}
