package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * GL resource task that re-runs the sprite's layout and effect setup.
 */
class GLReloadTask implements GLResourceHelper.GLResourceTask {
	final HarvestableSprite sprite;

	GLReloadTask(HarvestableSprite sprite) {
		this.sprite = sprite;
	}

	@Override
	public void perform(GL10 gl) {
		this.sprite.positionNumber();
		this.sprite.positionCoin();
		this.sprite.positionHatchIcon();
		this.sprite.positionMaxLevelIcon();
		this.sprite.restartDust();
	}
}
