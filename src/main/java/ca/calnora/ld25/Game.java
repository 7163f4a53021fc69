/*
 * Drives the application as a chain of screen contexts. create starts on the title screen with a
 * looping background track. Each render frame draws the current context with the frame delta and
 * then asks it for its successor.
 */
package ca.calnora.ld25;

import ca.calnora.ld25.context.ScreenContext;
import ca.calnora.ld25.context.TitleScreen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.FPSLogger;

public class Game implements ApplicationListener {

	FPSLogger fps;
	ScreenContext context;
	Music bgm;

	@Override
	public void create() {
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		this.context = new TitleScreen();
		this.fps = new FPSLogger();
		this.bgm = Gdx.app.getAudio().newMusic(Gdx.files.internal("music/hw2r.ogg"));
		this.bgm.setLooping(true);
		this.bgm.play();
	}

	@Override
	public void dispose() {
		if (this.context != null) this.context.dispose();
		this.bgm.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void render() {		
		context.render(Gdx.graphics.getDeltaTime());
		
		ScreenContext nextContext = context.getNextScreen();
		// The check is by identity: a context that returns itself keeps running, and only a
		// different reply disposes it and takes its place.
		if (nextContext != this.context) {
			this.context.dispose();
			
			// A null successor asks the application to exit.
			if (nextContext == null) {
				Gdx.app.exit();
			}
			
			this.context = nextContext;
		}
		
		fps.log();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

}
