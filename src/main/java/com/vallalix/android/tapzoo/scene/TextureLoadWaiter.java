/*
 * Checks each frame whether the GL helper still has texture-load tasks. Once none remain, it posts
 * a RemoveLayerTask to the main thread to drop the layer.
 */
package com.vallalix.android.tapzoo.scene;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.opengl.GLResourceHelper;

class TextureLoadWaiter implements UpdateCallback {
	final ScreenLayer owner;
	CCColorLayer layer;

	TextureLoadWaiter(ScreenLayer screenLayer, CCColorLayer colorLayer) {
		this.owner = screenLayer;
		this.layer = colorLayer;
	}

	public void update(float dt) {
		int textures = GLResourceHelper.sharedHelper().getLoadTextureTaskSize();
		if (textures == 0) {
			// Unscheduled first, so the removal is posted once.
			owner.unschedule(this);
			owner.activity.postToMain(new RemoveLayerTask(this, owner.activity));
		}
	}
}
