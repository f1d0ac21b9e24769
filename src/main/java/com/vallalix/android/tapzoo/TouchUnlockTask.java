/*
 * Delayed step that hides the layer's extra and turns cocos2d touch dispatch back on, reversing
 * what TouchLockStep did.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.events.CCTouchDispatcher;

class TouchUnlockTask extends ShutdownAwareTask {
	final TouchLockStep parent;

	TouchUnlockTask(TouchLockStep parent, ZooActivity activity) {
		super(activity);
		this.parent = parent;
	}

	@Override
	public void execute() {
		parent.parent.activity.zooLayerData.hideExtra();
		CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
	}
}
