package ca.calnora.ld25.context;

/**
 * Base for contexts that split a frame in two: update lets processors queue their draw commands,
 * then draw clears the screen and executes them.
 */
public abstract class ContextBase implements ScreenContext {

	@Override
	public void render(float delta) {
		update(delta);
		draw(delta);
	}

	public abstract void update(float delta);

	public abstract void draw(float delta);

	@Override
	public void show() {
	}

	@Override
	public void hide() {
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

}
