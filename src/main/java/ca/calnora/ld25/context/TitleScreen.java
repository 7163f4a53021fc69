/*
 * Shows the mission briefing and key help, then starts the first level once a key or touch is
 * released after a three-second guard. Each render frame counts the guard down, queues a
 * background sprite and green text lines, and executes them. getNextScreen clears the global input
 * listener and builds a LevelScreen from new default stats and config once pressed is set.
 */
package ca.calnora.ld25.context;

import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.renderer.Fonts;
import ca.calnora.ld25.context.renderer.Renderer;
import ca.calnora.ld25.context.renderer.SpriteDrawCommand;
import ca.calnora.ld25.context.renderer.SpriteRendererModule;
import ca.calnora.ld25.context.renderer.TextDrawCommand;
import ca.calnora.ld25.context.renderer.TextFormat;
import ca.calnora.ld25.context.renderer.TextRendererModule;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class TitleScreen implements ScreenContext {
	
	static final float SCREEN_WIDTH = 1024;
	static final float HEIGHT = 768;
	
	private final Renderer renderer;
	private final OrthographicCamera camera;
	private final TextFormat regularFormat;
	private final TextFormat boldFormat;
	private final Texture backgroundTex;
	private final TextureRegion background;
	private final Vector2 cursorPosition = new Vector2();
	
	private float totalTime;
	/**
	 * Counts down from 3 seconds; releases that arrive before it reaches zero are ignored, and the
	 * prompt stays hidden until then.
	 */
	private float displayTimeout = 3;
	private boolean pressed = false;
	private InputProcessor keyListener;

	
	/**
	 * The point (512, 384) is the centre of the 1024 by 768 window; the 320 by 240 region drawn at
	 * scale 3 covers 960 by 720.
	 */
	private static final Vector2 backgroundPosition = new Vector2(512, 384);
	private static final Vector2 backgroundScale = new Vector2(3f, 3f);

	
	
	public TitleScreen() {
		renderer = new Renderer();
		renderer.addModule(TextDrawCommand.class, new TextRendererModule());
		renderer.addModule(SpriteDrawCommand.class, new SpriteRendererModule());
		camera = new OrthographicCamera();
		camera.setToOrtho(false);
		regularFormat = new TextFormat(Fonts.MEDIUM, 18);
		boldFormat = new TextFormat(Fonts.BOLD, 18);
		backgroundTex = new Texture(Gdx.files.internal("gfx/screen.png"));
		background = new TextureRegion(backgroundTex, 320, 240);
		
		// Handles only key and touch releases, returning true for them and leaving every other
		// event unhandled.
		keyListener = new InputProcessor() {
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				if (displayTimeout <= 0) {
					pressed = true;
				}
				return true;
			}

			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {
				return false;
			}

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				return false;
			}

			@Override
			public boolean scrolled(float amountX, float amountY) {
				return false;
			}

			@Override
			public boolean mouseMoved(int screenX, int screenY) {
				return false;
			}

			@Override
			public boolean keyUp(int keycode) {
				if (displayTimeout <= 0) {
					pressed = true;
				}
				return true;
			}
			
			@Override
			public boolean keyTyped(char character) {
				return false;
			}
			
			@Override
			public boolean keyDown(int keycode) {
				return false;
			}
		};
		
			
		// Installing this listener replaces whatever global input processor was set before.
		Gdx.input.setInputProcessor(keyListener);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void dispose() {
		renderer.dispose();
		backgroundTex.dispose();
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		totalTime += delta;
		displayTimeout -= delta;
		addCommands();
		renderer.execute();
	}

	/**
	 * Layout follows call order alone. From y 620, each line steps 32 pixels down, so the Keys
	 * heading lands at 300 and the blinking prompt at 172.
	 */
	private void addCommands() {
		resetCursor();
		renderer.addCommand(SpriteDrawCommand.getInstance(camera, background, backgroundPosition, 0f, backgroundScale));
		addBoldLine("ATTENTION BEINGS OF SCIENCE: A.R.M. FLASH");
		addLine("======================================================");
		addLine("The nasty, brutish, stupid, ugly humans need to be ");
		addLine("studied again...ideally fatally.");		
		addLine("");
		addLine("If your ship is observed by too many survivors, we will");
		addLine("remotely trigger a self destruct.");
		addLine("");
		addLine("By gargling a frotz, you volunteer for this mission.");
		addLine("======================================================");
		addBoldLine("Keys");
		addLine("               W        (or)            ^      ");
		addLine("            A     D                  <     >   ");
		addLine("            [     space = tractor beam     ]");
		if (displayTimeout <= 0) {
			// (int)(totalTime*2) flips parity every half second, which toggles the trailing
			// underscore.
			addBoldLine("Gargle any frotz..." + (((int) (totalTime*2)) % 2  == 0 ? "_" : ""));
		}
	}

	/**
	 * Empty text queues nothing but still moves the cursor down one row.
	 */
	private void addBoldLine(final String text) {
		if (!text.isEmpty()) {
			renderer.addCommand(TextDrawCommand.getInstance(camera, boldFormat, cursorPosition, text, Color.GREEN));
		}
		cursorPosition.y -= 32;
	}
	
	/**
	 * Starts 20 pixels higher than the results page's cursor.
	 */
	private void resetCursor() {
		cursorPosition.set(170, 620);
	}

	@Override
	public ScreenContext getNextScreen() {
		// No timeout check is needed here, because the listener only sets pressed after the guard
		// has expired.
		if (!pressed) {
			return this;
		}
		
		// Clearing global input stops this listener from receiving events after the switch.
		Gdx.input.setInputProcessor(null);
		// Every run started from here begins with fresh stats and a default level config.
		return new LevelScreen(new StatsComponent(), new LevelConfigComponent());
	}

	/**
	 * Same stepping as addBoldLine, but in the regular format.
	 */
	private void addLine(final String text) {
		if (!text.isEmpty()) {
			renderer.addCommand(TextDrawCommand.getInstance(camera, regularFormat, cursorPosition, text, Color.GREEN));
		}
		cursorPosition.y -= 32;
	}

}
