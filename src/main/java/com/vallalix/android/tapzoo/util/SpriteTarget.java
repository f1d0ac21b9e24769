/*
 * TextureTarget wrapping a sprite given by the caller; each method retextures that same sprite
 * through SpriteCache, and refreshTexture does exactly what applyTexture does.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.scene.SpriteCache;

import org.cocos2d.nodes.CCSprite;

class SpriteTarget implements TextureTarget {
	
	protected final CCSprite sprite;
	
	public SpriteTarget(CCSprite sprite) {
		this.sprite = sprite;
	}
	
	@Override
	public void applyTexture(String path) {
		SpriteCache.getInstance().applyExternalTexture(sprite, path);
	}

	@Override
	public void loadSprite(String path) {
		SpriteCache.getInstance().applySpriteTexture(sprite, path);
	}
	
	@Override
	public void refreshTexture(String path) {
		applyTexture(path);
	}

}
