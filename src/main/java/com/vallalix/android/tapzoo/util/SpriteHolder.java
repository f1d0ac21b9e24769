/*
 * TextureTarget that owns its sprite: loadSprite and refreshTexture replace the held sprite with a
 * new one from SpriteCache, while applyTexture retextures the current one.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.scene.SpriteCache;

import org.cocos2d.nodes.CCSprite;

public class SpriteHolder implements TextureTarget {
	
	protected CCSprite sprite;

	@Override
	public void applyTexture(String path) {
		SpriteCache.getInstance().applyExternalTexture(sprite, path);
	}

	@Override
	public void loadSprite(String path) {
		sprite = SpriteCache.getInstance().makeSprite(path);
	}
	
	@Override
	public void refreshTexture(String path) {
		sprite = SpriteCache.getInstance().createSprite(path);
	}
	
	public CCSprite getSprite() {
		return sprite;
	}

}
