/*
 * GL resource task that resets the owner's reused reward label, refreshes its text, attaches it to
 * the owner's sprite and starts the float-up animation.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.GLResourceHelper;

class LabelSetupTask implements GLResourceHelper.GLResourceTask {
	final CoinRewardSprite owner;

	LabelSetupTask(CoinRewardSprite owner) {
		this.owner = owner;
	}

	@Override
	public void perform(GL10 gl) {
		CCBitmapFontAtlas label = owner.prepareFloatLabel();
		label.setString(owner.buildRewardText());
		owner.getSprite().addChild(label);
		label.runAction(owner.buildFloatAction(label));
	}
}
