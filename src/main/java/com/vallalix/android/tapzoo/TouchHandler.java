package com.vallalix.android.tapzoo;

import org.cocos2d.types.CGPoint;

/**
 * Delegate that handles a touched object or region.
 */
public interface TouchHandler {

	/**
	 * Shared no-op instance; the router compares against it by identity to mean "no active
	 * handler".
	 */
	TouchHandler NONE = new NoOpTouchHandler();

	boolean hitTest(CGPoint nodeSpacePoint);

	boolean release(CGPoint nodeSpacePoint);

	void enqueue(Runnable runnable);

}
