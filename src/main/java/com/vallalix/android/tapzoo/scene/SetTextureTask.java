/*
 * GL-side task that puts a texture on a sprite and sets the sprite's texture rect to cover the
 * whole bitmap content.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

class SetTextureTask implements GLResourceHelper.GLResourceTask {
	final SpriteCache owner;
	final CCSprite sprite;
	final CCTexture2D texture;

	SetTextureTask(SpriteCache spriteCacheInstance, CCSprite ccSprite, CCTexture2D t2d) {
		this.owner = spriteCacheInstance;
		this.sprite = ccSprite;
		this.texture = t2d;
	}

	@Override
	public void perform(GL10 gl) {
		// A null sprite makes this a no-op. texture is dereferenced below, so it must be non-null
		// whenever sprite is.
		if (sprite != null) {
			sprite.setTexture(texture);
			// The rect starts at the origin and spans the full content size, replacing any earlier
			// frame rect.
			sprite.setTextureRect(CGRect.make(CGPoint.make(0, 0), texture.getBitmapContentSize()));
		}
    }
}
