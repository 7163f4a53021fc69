/*
 * Builds two HUD text entities at construction, a ticker and an FPS readout, then each frame
 * updates the player's StatsComponent and feeds the ticker. The constructor needs an entity tagged
 * HUD_CAMERA with an OrthoCameraComponent. process needs a PLAYER-tagged entity with body and
 * stats, plus single ground and level config components. The FPS entity is tagged so FPSProcessor
 * can find it and fill in its text; this class only sets its look and timer.
 */
package ca.calnora.ld25.context.processor;

import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.GroundComponent;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.OrthoCameraComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.component.TextComponent;
import ca.calnora.ld25.context.component.TimeoutComponent;
import ca.calnora.ld25.context.entity.Tags;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;
import ca.calnora.ld25.context.renderer.Fonts;
import ca.calnora.ld25.context.renderer.TextFormat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * The HUD shows a scrolling text ticker of player statistics and random
 * messages, plus a frames per second counter, on the HUD camera.
 * 
 * The ticker is refilled with a new message whenever it runs short and drops
 * its first character every TICKER_INTERVAL seconds.
 */
public class HUDProcessor extends Processor {

	private static final int BOTTOM_LINE = 16;
	private static final float TICKER_INTERVAL = 0.10f;
	private static final int TICKER_LENGTH = 120;
	
	boolean firstRun = true;
	private final int cameraID;
	private final TextComponent tickerComponent;
	private final TextFormat format;
	
	final StringBuffer sb = new StringBuffer();
	final String sep = ".....";
	
	/**
	 * Starts outside the 0 to 7 range so the first pick is unrestricted; afterwards it keeps the
	 * same fact from appearing twice in a row.
	 */
	int lastFact = 999;
	private float accum;
	private int lastRareRandom;
	private static String[] RARE_RANDOM = new String[] {
		"beer: 274.15K.....",
		"elvis: not within structure.....",
		"BAC: 0.0.....",
		"weather balloon emulation enabled.....",
		"spectroscopy results confirm it's not butter.....",
		"are these ones the humans or the hunams?.....",
		"tighten the strap on that remote.....",
		"keep an eye out for goats.....",
		"that last one was well marbled.....",
		"are you sure you completed the mandatory 2 week pilot training?....",
		"bet you're stuck doing this because you gargled a frotz.....",
		"how long is this song exactly?....",
		"they never send the jets after us anymore.....",
		"just a second.....          ",
		"this place is a dump; let's hit up Mars.....",
		"dibs on the parachutes.....",
		"what happened to abductions from lonely highways?.....",
		"your braincase looks lovely in this light.....",
		"hands on the controls, buster.....",
		"let's finish this up; there's some Green Gooze in the freezer",
		"trust no one....."
	};
	
	public HUDProcessor(EntitySystem es) {
		super(es);		
		// getTag yields NO_ENTITY if the HUD camera is untagged, and getComponent then throws an
		// Error.
		this.cameraID = es.getTag(Tags.HUD_CAMERA);
		OrthographicCamera camera = es.getComponent(cameraID, OrthoCameraComponent.class).camera;
		// format must be set here, before the ticker is built, because createTextComponent reads
		// this field and the cameraID set above.
		format = new TextFormat(Fonts.MEDIUM, 14);		
		
		// text ticker
		this.tickerComponent = es.addComponent(es.createEntity(), createTextComponent(cameraID, BOTTOM_LINE, Color.WHITE));
		
		// frames per second counter
		int efps = es.createEntity(Tags.FPS);
		TextComponent fpsComponent = es.addComponent(efps, new TextComponent(cameraID));
		fpsComponent.format = new TextFormat(Fonts.MEDIUM, 10);
		fpsComponent.color = Color.LIGHT_GRAY;
		// Places the counter 80 units from the right and 20 from the top of the HUD viewport.
		fpsComponent.position = new Vector2(camera.viewportWidth - 80, camera.viewportHeight -20);
		TimeoutComponent tc = es.addComponent(efps, new TimeoutComponent(1,true));
		tc.remaining = -1;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void process(float deltaTime) {
		int player = es.getTag(Tags.PLAYER);
		BodyComponent bc = es.getComponent(player, BodyComponent.class);		
		StatsComponent sc = es.getComponent(player, StatsComponent.class);
		GroundComponent gc = es.getOnlyComponent(GroundComponent.class);
		LevelConfigComponent lc = es.getOnlyComponent(LevelConfigComponent.class);
		sc.timeAlive += deltaTime;
		// Altitude is measured from half the ground height; a body centre at y 50 over ground
		// height 20 gives 40.
		sc.altitude = bc.body.getWorldCenter().y - gc.height / 2;
		
		// At most one message is appended per frame while the buffer holds fewer than 120
		// characters. random(7) returns 0 to 7 inclusive, and the loop redraws any repeat of the
		// last choice.
		if (sb.length() < TICKER_LENGTH) {
			int s;
			do {
				s = MathUtils.random(7);
			} while (s == lastFact);
			switch (s) {
				case 0:
					sb.append("altitude: ").append(sc.altitude).append(" human foot-lengths").append(sep);
					break;				
				case 1:					
					sb.append("notoriety: ").append(sc.notoriety).append(" of a maximum ").append(lc.maxNotoriety).append(sep);
					break;
				case 2:
					sb.append("damage: ").append(sc.damage).append(" units, with ").append((lc.maxDamage - sc.damage)).append(" units of integrity remaining").append(sep);
					break;
				case 3:
					sb.append("you have been flying for: ").append(sc.timeAlive).append(" seconds; how about that").append(sep);
					break;
				case 4:
					sb.append("humans studied: ").append(sc.humansAbducted).append(sep);
					break;
				case 5:
					sb.append("humans deemed unfit for study: ").append(sc.humansKilled).append(sep);
					break;
				case 6:
					sb.append("structures examined: ").append(sc.buildingRoomsDestroyed).append(sep);
					break;
				case 7:
					rareRandom(sb);
					break;
			}
			lastFact = s;
		}
		
		accum += deltaTime;
		// Removes at most one character per frame and resets accum to zero rather than subtracting
		// the interval, so leftover time is dropped. At 60 fps a character goes roughly every six
		// or seven frames.
		if (accum > TICKER_INTERVAL) {
			sb.deleteCharAt(0);
			accum = 0;
		}
		this.tickerComponent.text = sb.toString();
	}
	
	/**
	 * Every text built here shares the one format instance and is bound to the HUD camera.
	 */
	private TextComponent createTextComponent(float x, float y, Color color) {
		TextComponent tc = new TextComponent(cameraID);
		tc.color = color;		
		tc.position = new Vector2(x,y);
		tc.format = format;
		return tc;
	}
	
	/**
	 * Redraws until the index differs from the last rare message, which needs the table to hold at
	 * least two entries to end.
	 */
	private void rareRandom(StringBuffer sb) {
		int s;
		do {
			s = MathUtils.random(RARE_RANDOM.length - 1);
		} while (s == lastRareRandom);
		lastRareRandom = s;
		sb.append(RARE_RANDOM[s]);
	}
		
}
