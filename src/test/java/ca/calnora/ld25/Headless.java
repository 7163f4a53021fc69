package ca.calnora.ld25;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import ca.calnora.ld25.context.renderer.RenderModule;
import ca.calnora.ld25.context.renderer.Renderer;
import ca.calnora.ld25.context.renderer.TextDrawCommand;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;

/**
 * Test support: libGDX's headless backend with stand-ins for what it leaves out. GL20 accepts every
 * call (shaders compile and link, everything else answers zero), keys are held as the tests choose
 * and the input processor is kept, the frame time is the tests' own, and every music and sound
 * made remembers how it was played.
 */
public class Headless {

	/** Keys that Gdx.input reports as pressed. */
	public static final IntSet held = new IntSet();
	/** What Gdx.graphics.getDeltaTime answers, so Game.render advances by it. */
	public static float delta = 0.1f;
	/** Every music and sound made through Gdx.audio or the application's audio. */
	public static final Array<Played> played = new Array<Played>();

	/** One music or sound and what was last done with it. */
	public static class Played {
		public final String path;
		public boolean playing, looping, disposed;

		Played(String path) {
			this.path = path;
		}
	}

	public static synchronized void start() {
		held.clear();
		delta = 0.1f;
		if (Gdx.app != null) return;
		final Audio recorded = proxy(Audio.class, (method, args) -> {
			Played sound = new Played(((FileHandle) args[0]).path());
			played.add(sound);
			return proxy(method.getReturnType(), (call, values) -> play(sound, call, values));
		});
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override
			public Audio getAudio() {
				return recorded;
			}
		};
		Gdx.audio = recorded;
		Gdx.gl = Gdx.gl20 = proxy(GL20.class, (method, args) -> {
			String name = method.getName();
			if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
				&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, 1);
			}
			return zero(method);
		});
		Gdx.input = new MockInput() {
			private InputProcessor processor;

			@Override
			public boolean isKeyPressed(int key) {
				return held.contains(key);
			}

			@Override
			public void setInputProcessor(InputProcessor processor) {
				this.processor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}
		};
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				return delta;
			}
		};
	}

	/** Plays a Music or Sound call on its record. */
	private static Object play(Played sound, Method call, Object[] args) {
		switch (call.getName()) {
		case "play":
		case "loop":
			sound.playing = true;
			return call.getReturnType() == long.class ? 1L : null;
		case "pause":
		case "stop":
			sound.playing = false;
			return null;
		case "isPlaying":
			return sound.playing;
		case "setLooping":
			sound.looping = (Boolean) args[0];
			return null;
		case "isLooping":
			return sound.looping;
		case "dispose":
			sound.disposed = true;
			return null;
		}
		return zero(call);
	}

	private interface Handler {
		Object call(Method method, Object[] args);
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Handler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
			(proxy, method, args) -> handler.call(method, args));
	}

	private static Object zero(Method method) {
		Class<?> type = method.getReturnType();
		if (type == int.class) return 0;
		if (type == boolean.class) return false;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		return null;
	}

	/**
	 * Records the text that the screen's renderer draws from now on, "x,y text" per line, in
	 * place of its text module.
	 */
	public static Array<String> texts(Object screen) throws ReflectiveOperationException {
		final Array<String> texts = new Array<String>();
		java.lang.reflect.Field field = screen.getClass().getDeclaredField("renderer");
		field.setAccessible(true);
		((Renderer) field.get(screen)).addModule(TextDrawCommand.class, new RenderModule<TextDrawCommand>() {
			public void dispose() {
			}

			public void init() {
			}

			public void processCommand(Renderer renderer, TextDrawCommand command) {
				texts.add((int) command.position.x + "," + (int) command.position.y + " " + command.text);
			}
		});
		return texts;
	}

	/** The newest music or sound made from this file. */
	public static Played last(String path) {
		for (int i = played.size - 1; i >= 0; i--) {
			if (played.get(i).path.equals(path)) return played.get(i);
		}
		return null;
	}
}
