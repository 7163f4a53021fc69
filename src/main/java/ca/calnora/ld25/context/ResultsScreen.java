/*
 * Shows the outcome and statistics of a finished level and waits for a key or touch release to
 * continue. render counts down a three-second guard and rebuilds the whole page every frame as
 * fresh draw commands. The input listener only sets pressed once the guard has expired.
 * getNextScreen then clears global input and returns either the title screen or, after a completed
 * level, a new LevelScreen with a harder config and the same stats object.
 */
package ca.calnora.ld25.context;

import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.component.WorldComponent;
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

public class ResultsScreen implements ScreenContext {
	
	static final float SCREEN_WIDTH = 1024;
	static final float HEIGHT = 768;
	
	
	private final Renderer renderer;
	private final WorldComponent.LevelState state;	
	private final StatsComponent stats;
	private final OrthographicCamera camera;
	private final TextFormat regularFormat;
	private final TextFormat boldFormat;
	private final Texture backgroundTex;
	private final TextureRegion background;
	private final Vector2 cursorPosition = new Vector2();
	
	/**
	 * Accumulated seconds, used only to blink the prompt cursor.
	 */
	private float totalTime;
	private boolean pressed = false;
	private InputProcessor keyListener;
	private LevelConfigComponent level;
	/**
	 * Seconds left before input counts and the prompt appears; render subtracts each frame delta,
	 * so the value goes negative and stays there.
	 */
	private float displayTimeout = 3;
	
	/**
	 * The point (512, 384) is the centre of the 1024 by 768 window, and the 320 by 240 background
	 * region drawn at scale 3 covers 960 by 720.
	 */
	private static final Vector2 backgroundPosition = new Vector2(512, 384);
	private static final Vector2 backgroundScale = new Vector2(3f, 3f);

		
	public ResultsScreen(final WorldComponent.LevelState state, final LevelConfigComponent config, final StatsComponent stats) {
		this.state = state;
		this.level = config;
		this.stats = stats;
		renderer = new Renderer();
		renderer.addModule(TextDrawCommand.class, new TextRendererModule());
		renderer.addModule(SpriteDrawCommand.class, new SpriteRendererModule());
		camera = new OrthographicCamera();
		camera.setToOrtho(false);
		regularFormat = new TextFormat(Fonts.MEDIUM, 18);
		boldFormat = new TextFormat(Fonts.BOLD, 18);		
		backgroundTex = new Texture(Gdx.files.internal("gfx/screen.png"));
		// Region taken from the texture's origin, 320 by 240 in size.
		background = new TextureRegion(backgroundTex, 320, 240);
		
		// Only release events count: keyUp and touchUp set pressed once the guard has expired and
		// report the event as handled, while every other event is left unhandled.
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
		
		// Replaces the global input processor, and getNextScreen sets it back to null before
		// handing off.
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
	 * The page is rebuilt from scratch each frame. The cursor resets to (170, 600), and every line
	 * moves it down 32 pixels, so the order of calls is the layout.
	 */
	private void addCommands() {
		resetCursor();
		renderer.addCommand(SpriteDrawCommand.getInstance(camera, background, backgroundPosition, 0f, backgroundScale));
		addBoldLine("MISSION RESULTS");
		addLine("======================================================");
		addLine("");
		addBoldLine("Outcome");
		addLine("------------------------------------------------------");
		switch (state) {
		case ACTIVE:
			addLine("Filthy human hacker modified our source code.");	
		break;
		case COMPLETE:
			addLine("Ugly humans remained ignorant of our glorious research.");
		break;
		case DAMAGE_DEATH:
			addLine("Rotten humans destroyed our peaceful research vessel.");
		break;
		case NOTORIETY_DEATH:
			addLine("Dirty humans became aware of our existence. Flee!");
		break;
		}

		addLine("");
		addBoldLine("Statistics");
		addLine("------------------------------------------------------");
		// The row where the statistics start is saved, so the second column can begin at the same
		// height.
		final float y = cursorPosition.y;	
		addLine("Vessel notoriety." + stats.notoriety + "/" + level.maxNotoriety);
		addLine("Vessel damage...." + stats.damage + "/" + level.maxDamage);
		addLine("Flight time......" + stats.timeAlive);
		// second column
		cursorPosition.set(512, y);
		addLine("Humans studied........." + stats.humansAbducted);
		addLine("Humans rejected........" + stats.humansKilled);
		addLine("Structures examined...." + stats.buildingRoomsDestroyed);
		
		// Returns to the left margin, with y already below both columns.
		cursorPosition.x = 170;	
		addLine("");
		if (displayTimeout <= 0) {
			// (int)(totalTime*2) changes every half second, so the underscore shows from 0 to 0.5
			// s, hides from 0.5 to 1 s, and so on.
			addBoldLine("Gargle any frotz..." + (((int) (totalTime*2)) % 2  == 0 ? "_" : ""));
		}
	}

	/**
	 * Empty text queues nothing but still advances the cursor, which produces a blank row.
	 */
	private void addBoldLine(final String text) {
		if (!text.isEmpty()) {
			renderer.addCommand(TextDrawCommand.getInstance(camera, boldFormat, cursorPosition, text, Color.GREEN));
		}
		cursorPosition.y -= 32;
	}
	
	private void resetCursor() {
		cursorPosition.set(170, 600);
	}

	@Override
	public ScreenContext getNextScreen() {
		// The screen stays current until a release has arrived after the guard time.
		if (!pressed || displayTimeout > 0) {			
			return this;
		}
		// Both death outcomes and ACTIVE return to a fresh title screen. COMPLETE raises the
		// difficulty of the same config object in place and starts the next level with the
		// existing stats.
		switch (state) {		
			case NOTORIETY_DEATH:
			case DAMAGE_DEATH:
			case ACTIVE:
				Gdx.input.setInputProcessor(null);
				return new TitleScreen();
			case COMPLETE:
				Gdx.input.setInputProcessor(null);
				levelUp();
				return new LevelScreen(stats, level);
		}
		
		return this;
	}
	
	/**
	 * Densities grow by a factor of 1.2 plus 0.1 and are capped. Starting from 0.5 and 0.5, both
	 * become 0.7; on the next level, horizontal becomes min(0.8, 0.94) = 0.8 and vertical becomes
	 * 0.94.
	 */
	private void levelUp() {
		this.level.number++;
		this.level.buildingHdensity = Math.min(0.8f, 1.2f * this.level.buildingHdensity + 0.1f);
		this.level.buildingVdensity = Math.min(0.95f, 1.2f * this.level.buildingVdensity + 0.1f);
		// From level number 3 onward the city tileset is used; earlier levels keep the config's
		// existing tileset.
		if (this.level.number >= 3) {
			this.level.tileset = LevelConfigComponent.Tileset.CITY;
		}
		// Humans grow by 10 percent, truncated, plus one, so 10 becomes 12 and 12 becomes 14.
		this.level.humans = (int) (this.level.humans * 1.1) + 1;
		// Level length grows by 25 percent, speed by 5 percent and the notoriety penalty by a
		// factor of 2.3, and these changes compound with every completed level.
		this.level.levelLength *= 1.25f;
		this.level.levelSpeed *= 1.05f;
		this.level.notorietyPenalty *= 2.3;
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
