/*
 * Plays one level with an entity-component system. The constructor builds every processor on the
 * shared entity system, then creates the world, ground, two cameras, buildings and UFO entities
 * from the level config and stats. Each update runs the processors in a fixed sequence, and the
 * ground, sprite and text processors queue draw commands into the renderer, which draw executes
 * after clearing the screen. getNextScreen polls the world component and hands control to a
 * results screen once the level is no longer active.
 */
package ca.calnora.ld25.context;

import ca.calnora.ld25.context.city.ContactProcessor;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.entity.BuildingFactory;
import ca.calnora.ld25.context.entity.CameraFactory;
import ca.calnora.ld25.context.entity.GroundFactory;
import ca.calnora.ld25.context.entity.Tags;
import ca.calnora.ld25.context.entity.UFOFactory;
import ca.calnora.ld25.context.entity.WorldFactory;
import ca.calnora.ld25.context.processor.Box2DProcessor;
import ca.calnora.ld25.context.processor.CameraProcessor;
import ca.calnora.ld25.context.processor.DisposeProcessor;
import ca.calnora.ld25.context.processor.FPSProcessor;
import ca.calnora.ld25.context.processor.GroundProcessor;
import ca.calnora.ld25.context.processor.HUDProcessor;
import ca.calnora.ld25.context.processor.HumanProcessor;
import ca.calnora.ld25.context.processor.InputProcessor;
import ca.calnora.ld25.context.processor.SpriteProcessor;
import ca.calnora.ld25.context.processor.TextProcessor;
import ca.calnora.ld25.context.processor.TimeoutProcessor;
import ca.calnora.ld25.context.processor.UFODamageProcessor;
import ca.calnora.ld25.context.processor.UFODoorProcessor;
import ca.calnora.ld25.context.processor.UFOInputProcessor;
import ca.calnora.ld25.context.processor.UFOResetDoorTargetStateProcessor;
import ca.calnora.ld25.context.processor.UFOThrusterProcessor;
import ca.calnora.ld25.context.processor.UFOTractorProcessor;
import ca.calnora.ld25.context.processor.WorldAdvanceProcessor;
import ca.calnora.ld25.context.renderer.Renderer;
import ca.calnora.ld25.context.renderer.SpriteDrawCommand;
import ca.calnora.ld25.context.renderer.SpriteRendererModule;
import ca.calnora.ld25.context.renderer.TextDrawCommand;
import ca.calnora.ld25.context.renderer.TextRendererModule;
import ca.calnora.ld25.context.renderer.TextureStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

public class LevelScreen extends ESContext {
	
	static final float SCREEN_WIDTH = 640;
	static final float HEIGHT = 480;
	static final float GROUND_HEIGHT = 10f;
	
	private final Box2DProcessor boxProcessor;
	private final ContactProcessor contactProcessor;
	private final InputProcessor inputProcessor;
	private final UFOInputProcessor ufoInputProcessor;
	private final UFOThrusterProcessor ufoThrusterProcessor;
	private final UFOTractorProcessor ufoTractorProcessor;
	private final UFODamageProcessor ufoDamageProcessor;
	private final UFOResetDoorTargetStateProcessor ufoResetDoorTargetStateProcessor;
	private final UFODoorProcessor ufoDoorProcessor;
	private final HumanProcessor humanProcessor;
	private final TimeoutProcessor timeoutProcessor;
	private final FPSProcessor fpsProcessor;
	private final HUDProcessor hudProcessor;
	private final WorldAdvanceProcessor worldAdvanceProcessor;
	private final CameraProcessor cameraProcessor;
	private final TextProcessor textProcessor;
	private final SpriteProcessor spriteProcessor;
	private final GroundProcessor groundProcessor;
	private final DisposeProcessor disposeProcessor;
	
	private final int eufo;
	private final int eworld;
	private final int eplaycamera;
	private final int ehudcamera;
	private final int eground;
	
	private final Box2DDebugRenderer debugRenderer;
	private final Renderer renderer;
	
	/**
	 * getNextScreen reads the config and stats back from the entity system rather than from these
	 * parameters, and passes them on to the results screen.
	 */
	public LevelScreen(final StatsComponent stats, final LevelConfigComponent config) {
		final Vector2 display = new Vector2(SCREEN_WIDTH, HEIGHT);
		// The world spans the configured level length horizontally but keeps the 480 display
		// height, while the display vector is the fixed 640 by 480 view.
		final Vector2 world = new Vector2(
			config.levelLength,
			HEIGHT
		);
		
		// These processors are all constructed before any entity exists in the entity system.
		boxProcessor = new Box2DProcessor(es);
		contactProcessor = new ContactProcessor(es);
		inputProcessor = new InputProcessor(es);
		ufoInputProcessor = new UFOInputProcessor(es);
		ufoThrusterProcessor = new UFOThrusterProcessor(es);
		ufoTractorProcessor = new UFOTractorProcessor(es);
		ufoDamageProcessor = new UFODamageProcessor(es);
		ufoResetDoorTargetStateProcessor = new UFOResetDoorTargetStateProcessor(es);
		ufoDoorProcessor = new UFODoorProcessor(es);
		humanProcessor = new HumanProcessor(es);
		timeoutProcessor = new TimeoutProcessor(es);
		fpsProcessor = new FPSProcessor(es);
		worldAdvanceProcessor = new WorldAdvanceProcessor(es);
		cameraProcessor = new CameraProcessor(es);
		textProcessor = new TextProcessor(es);
		spriteProcessor = new SpriteProcessor(es);
		
		eworld = new WorldFactory().create(es, contactProcessor, config);		
		// The ground extends one screen width past the level length, so a level length of 2000
		// gives a ground 2640 wide and 30 high.
		eground = new GroundFactory().create(es, new Vector2(
			config.levelLength + SCREEN_WIDTH,
			30f)
		);
		// Both cameras share the 640 by 480 view and start centred at (320, 240); one is tagged
		// for play and the other for the HUD.
		eplaycamera = new CameraFactory().create(es, Tags.PLAY_CAMERA, display, new Vector2(SCREEN_WIDTH/2f, HEIGHT/2f));
		ehudcamera = new CameraFactory().create(es, Tags.HUD_CAMERA, display, new Vector2(SCREEN_WIDTH/2f, HEIGHT/2f));
		// Unlike the processors above, these two are constructed after the world, ground and
		// camera entities already exist.
		hudProcessor = new HUDProcessor(es);
		groundProcessor = new GroundProcessor(es);
		// Buildings are laid across the full world size using the config's horizontal and vertical
		// densities, and no entity id is kept for them.
		new BuildingFactory().create(es, world, config.buildingHdensity, config.buildingVdensity);
		// The UFO starts horizontally centred on the first screen at height 360 and is given the
		// stats object.
		eufo = new UFOFactory().create(es, stats, new Vector2(SCREEN_WIDTH/2f, 360));
						
		debugRenderer = new Box2DDebugRenderer();
		renderer = new Renderer();
		// Text and sprite draw commands each get a rendering module, keyed by their command class.
		renderer.addModule(TextDrawCommand.class, new TextRendererModule());
		renderer.addModule(SpriteDrawCommand.class, new SpriteRendererModule());
		disposeProcessor = new DisposeProcessor(es);
	}

	/**
	 * Releases every processor, the debug renderer and the command renderer, then the TextureStore
	 * singleton instance.
	 */
	public void dispose() {
		boxProcessor.dispose();
		contactProcessor.dispose();
		inputProcessor.dispose();
		ufoInputProcessor.dispose();
		ufoThrusterProcessor.dispose();
		ufoTractorProcessor.dispose();
		ufoDamageProcessor.dispose();
		ufoResetDoorTargetStateProcessor.dispose();
		ufoDoorProcessor.dispose();
		humanProcessor.dispose();
		timeoutProcessor.dispose();
		fpsProcessor.dispose();
		worldAdvanceProcessor.dispose();
		cameraProcessor.dispose();
		textProcessor.dispose();
		spriteProcessor.dispose();
		groundProcessor.dispose();
		hudProcessor.dispose();
		disposeProcessor.dispose();
		debugRenderer.dispose();
		renderer.dispose();
		TextureStore.instance().dispose();
	}

	/**
	 * Clears only the colour buffer, then executes the draw commands that the ground, sprite and
	 * text processors queued into the renderer.
	 */
	public void draw(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		this.renderer.execute();
	}

	/**
	 * While the world's level state is ACTIVE, this screen stays current. Any other state builds a
	 * ResultsScreen from that state plus the config and stats components. Game then disposes this
	 * screen and switches to the new one.
	 */
	public ScreenContext getNextScreen() {
		final WorldComponent.LevelState levelState = es
			.getOnlyComponent(WorldComponent.class)
			.levelState;
		if (levelState != WorldComponent.LevelState.ACTIVE) {
			Gdx.app.log("LevelContext", "level done");
			return new ResultsScreen(levelState, es.getOnlyComponent(LevelConfigComponent.class), es.getOnlyComponent(StatsComponent.class));
		}
		return this;
	}

	/**
	 * Processors run in a fixed sequence every frame: timeouts and world advance first, then input
	 * and the UFO chain, humans, the Box2D step, camera, the draw-queuing processors, FPS and HUD,
	 * and the dispose processor last.
	 */
	public void update(float delta) {
		timeoutProcessor.process(delta);
		worldAdvanceProcessor.process(delta);

		inputProcessor.process(delta);
		ufoInputProcessor.process(delta);
		ufoThrusterProcessor.process(delta);
		// Door target state is reset before the tractor and door processors run in the same frame.
		ufoResetDoorTargetStateProcessor.process(delta);
		ufoTractorProcessor.process(delta);
		ufoDoorProcessor.process(delta);
		ufoDamageProcessor.process(delta);
		humanProcessor.process(delta);

		// The physics step follows all the gameplay processors, and the camera processor runs
		// right after it.
		boxProcessor.process(delta);
		cameraProcessor.process(delta);
		// Only these three processors take the renderer, queuing commands for draw to execute.
		groundProcessor.process(renderer, delta);
		spriteProcessor.process(renderer, delta);
		fpsProcessor.process(delta);
		hudProcessor.process(delta);
		textProcessor.process(renderer, delta);
		
		// Runs after every other processor in the frame.
		disposeProcessor.process(delta);
	}
}
