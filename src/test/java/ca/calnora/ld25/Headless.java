package ca.calnora.ld25;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.IntSet;

/**
 * Test support: libGDX's headless backend, a GL20 stand-in that accepts every call (shaders
 * compile and link, everything else answers zero), and an input whose held keys the tests choose.
 */
public class Headless {

	/** Keys that Gdx.input reports as pressed. */
	public static final IntSet held = new IntSet();

	public static synchronized void start() {
		held.clear();
		if (Gdx.app != null) return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
			(proxy, method, args) -> {
				String name = method.getName();
				if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
				if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
					((IntBuffer) args[2]).put(0, 1);
				}
				Class<?> type = method.getReturnType();
				if (type == int.class) return 0;
				if (type == boolean.class) return false;
				if (type == float.class) return 0f;
				if (type == long.class) return 0L;
				return null;
			});
		Gdx.input = new MockInput() {
			@Override
			public boolean isKeyPressed(int key) {
				return held.contains(key);
			}
		};
	}
}
