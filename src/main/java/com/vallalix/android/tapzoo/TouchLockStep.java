/*
 * Reset listener that turns off cocos2d touch dispatch and shows the layer's extra. After 2000 ms
 * it posts a TouchUnlockTask that undoes both.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.tools.Resettable;

import org.cocos2d.events.CCTouchDispatcher;

class TouchLockStep implements Resettable {
	final StartupStepTask parent;

	TouchLockStep(StartupStepTask parent) {
		this.parent = parent;
	}

	@Override
	public void reset() {
		CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
		parent.activity.zooLayerData.showExtra();
		parent.activity.postToMainDelayed(new TouchUnlockTask(this, parent.activity),
				2000);
	}
}
