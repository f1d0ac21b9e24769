package com.vallalix.android.tapzoo.util;

/**
 * Used for a texture-receiving object.
 * You can apply external textures, or use the SpriteCache to build an entry.
 */
public interface TextureTarget {
	
	/** Apply the texture at the given path. */
	public void applyTexture(String path);
	
	/** Load the texture in via Sprite Cache */
	public void loadSprite(String path);
	
	/**
	 * Re-applies a texture for the given path.
	 */
	public void refreshTexture(String path);
	
}
