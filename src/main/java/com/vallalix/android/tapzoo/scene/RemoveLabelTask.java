/*
 * The last step of the reward-label float sequence: when run, it detaches the label from the
 * owner's sprite, with cleanup.
 */
package com.vallalix.android.tapzoo.scene;

import org.cocos2d.opengl.CCBitmapFontAtlas;

class RemoveLabelTask extends RunOnStopAction {
	final CoinRewardSprite owner;
	final CCBitmapFontAtlas label;

	RemoveLabelTask(CoinRewardSprite owner, final CCBitmapFontAtlas label) {
		this.owner = owner;
		this.label = label;
	}

	@Override
	public void run() {
		owner.getSprite().removeChild(label, true);
	}
};
