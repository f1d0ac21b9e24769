/*
 * Adapts cocos2d touch callbacks to a TouchRouter; each returned flag tells the dispatcher whether
 * the touch is claimed.
 */
package com.vallalix.android.tapzoo;

import android.view.MotionEvent;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

class TouchDelegateAdapter implements CCTouchDelegateProtocol {
	final TouchRouter router;

	TouchDelegateAdapter(TouchRouter router) {
		this.router = router;
	}

	@Override
	public boolean ccTouchesBegan(final MotionEvent event) {
		return router.handleTouchBegan(event);
	}

	@Override
	public boolean ccTouchesCancelled(final MotionEvent event) {
		return router.cancelTouch();
	}

	@Override
	public boolean ccTouchesEnded(final MotionEvent event) {
		return router.handleTouchEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// A move is never acted on; it is claimed only while a handler is active or the router is
		// disabled.
		return router.isTouchActive();
	}

}
