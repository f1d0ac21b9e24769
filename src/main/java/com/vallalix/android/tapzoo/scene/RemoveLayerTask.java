/*
 * Main-thread task that turns touch dispatch back on and removes the waiter's layer from its
 * ScreenLayer.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ShutdownAwareTask;
import com.vallalix.android.tapzoo.ZooActivity;

import org.cocos2d.events.CCTouchDispatcher;

class RemoveLayerTask extends ShutdownAwareTask {
	final TextureLoadWaiter waiter;

	RemoveLayerTask(TextureLoadWaiter textureLoadWaiter, ZooActivity activity) {
		super(activity);
		this.waiter = textureLoadWaiter;
	}

	@Override
	public void execute() {
		CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
		// Passing false as removeChild's cleanup flag means the layer's actions and schedules are
		// not stopped.
		waiter.owner.removeChild(waiter.layer, false);
	}
}
