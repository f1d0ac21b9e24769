/*
 * Null-object touch handler that hits nothing, accepts no release and drops queued actions;
 * TouchHandler.NONE is an instance of it.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.types.CGPoint;

final class NoOpTouchHandler implements TouchHandler {
	@Override
	public boolean hitTest(CGPoint nodeSpacePoint) {
		return false;
	}

	@Override
	public boolean release(CGPoint nodeSpacePoint) {
		return false;
	}

	@Override
	public void enqueue(Runnable runnable) {
	}
}
