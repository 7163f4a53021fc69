/*
 * A lazily created single instance caches one Texture per file name under gfx/, loading it on
 * first request. Every region it hands out wraps a cached texture, so dispose frees the textures
 * behind those regions.
 */
package ca.calnora.ld25.context.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Simple singleton cache of textures loaded from gfx/.
 */
public class TextureStore {

	private final ObjectMap<String, Texture> textureCache = new ObjectMap<String, Texture>();
	
	private static TextureStore instance = null;
	public static TextureStore instance() {
		if (instance == null) {
			instance = new TextureStore();
		}
		return instance;
	}
	
	private TextureStore() {
		// singleton
	}
	
	public void dispose() {
		ObjectMap.Entries<String, Texture> texEntries = textureCache.entries();
		for (ObjectMap.Entry<String, Texture> texEntry : texEntries) {
			Texture tex = texEntry.value;
			if (tex != null) {
				tex.dispose();
			}
		}		
		textureCache.clear();
		// Clearing the instance lets the next call to instance() build a fresh, empty store.
		instance = null;
	}
	
	public TextureRegion getTextureRegion(String texName) {
		// Each call returns a new region object, but all of them share the cached texture.
		return new TextureRegion(getTexture(texName));
	}
	
	public TextureRegion getTextureRegion(String texName, int width, int height) {
		return new TextureRegion(getTexture(texName), width, height);
	}
	
	public TextureRegion[][] getTextureRegions(String texName, int width, int height) {
		// The texture is split into a grid of width by height tiles.
		return TextureRegion.split(getTexture(texName), width, height);
	}
	
	private Texture getTexture(String texName) {
		Texture tex = textureCache.get(texName);
		if (tex == null) {
			tex = new Texture(Gdx.files.internal("gfx/"+texName));
			textureCache.put(texName, tex);
		}	
		return tex;
	}
	


}
