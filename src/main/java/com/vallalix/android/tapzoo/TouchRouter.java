/*
 * Routes touches to handlers registered per node. A touch start picks the hit handler with the
 * highest z order, and a touch end fires that handler when the point is still inside it. Ends that
 * come within a second of the last accepted end are dropped. Each method returns whether the touch
 * is claimed, and a disabled router claims every touch.
 */
package com.vallalix.android.tapzoo;

import android.util.Log;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.scene.ClickableRegion;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;

/**
 * Utility that forwards incoming touch messages to the appropriate message
 * handler.
 */
public class TouchRouter {
	/** Minimum time between two accepted touch ends. */
	private static final long CLICK_THROTTLE_MILLIS = 1000;
	/**
	 * One handler per node; further delegates for the same node are queued on that handler.
	 */
	protected Map<CCNode, TouchHandler> handlers;
	public TouchHandler activeHandler;
	private CCNode node;
	private CCTouchDelegateProtocol touchDelegate;
	/**
	 * Long.MIN_VALUE means the first end is never throttled, and adding 1000 to it does not
	 * overflow.
	 */
	private long lastTouchTime = Long.MIN_VALUE;

	boolean enabled = true;

	public TouchRouter(CCNode node) {
		this.node = node;
		handlers = new HashMap<CCNode, TouchHandler>();
		activeHandler = TouchHandler.NONE;
	}

	private boolean isThrottled() {
		final long now = WallClock.getSystemTime();
		// Example: with the last accepted end at 5000 ms, an end at 5600 is dropped and 5000 is
		// kept, while one at 6000 passes and becomes the new reference. Any end that passes resets
		// the window, even one with no active handler.
		if (now < lastTouchTime + CLICK_THROTTLE_MILLIS) {
			return true;
		}
		lastTouchTime = now;
		return false;
	}

	private CGPoint toNodeSpace(MotionEvent touchEvent) {
		return node.convertTouchToNodeSpace(touchEvent);
	}

	public void addHandler(CCNode node, Runnable delegate) {
		TouchHandler handler = handlers.get(node);
		if (handler == null) {
			// The first delegate for a node creates a ClickableRegion around that node.
			handler = new ClickableRegion(node);
			handlers.put(node, handler);
		}
		handler.enqueue(delegate);
	}

	public void addSpriteHandler(CCSprite sprite, Runnable delegate) {
		// Removing first makes the new delegate replace earlier ones rather than queue behind
		// them.
		removeSpriteHandler(sprite);
		addHandler(sprite, delegate);
	}

	public boolean handleTouchBegan(MotionEvent event) {
		// A single-pointer start always re-picks the handler. Extra pointers during an active
		// touch keep the current handler and are claimed.
		if (activeHandler == TouchHandler.NONE
				|| event.getPointerCount() == 1) {
			activeHandler = findHandler(event);
			return activeHandler != TouchHandler.NONE || !enabled;
		}
		return true;
	}

	public void removeSpriteHandler(CCSprite sprite) {
		handlers.remove(sprite);
	}

	public boolean handleTouchEnded(MotionEvent event) {
		if (isThrottled()) {
			return !enabled;
		}

		boolean accepted = false;
		// An end outside the handler leaves it active, so the next single-pointer start re-picks
		// it.
		if (activeHandler != TouchHandler.NONE) {
			CGPoint nodeSpace = toNodeSpace(event);
			if (activeHandler.hitTest(nodeSpace)) {
				accepted = activeHandler.release(nodeSpace);
				// The handler is cleared only after a hit, so each handler fires at most once per
				// touch.
				activeHandler = TouchHandler.NONE;
			} else {
				Log.d("TouchHandlers",
						"Touch ended outside handler bounds; ignoring");
			}
		}
		return accepted || !enabled;
	}

	public boolean isTouchActive() {
		return activeHandler != TouchHandler.NONE || !enabled;
	}

	public boolean cancelTouch() {
		if (isTouchActive()) {
			activeHandler = TouchHandler.NONE;
			return true;
		}
		return !enabled;
	}

	public CCTouchDelegateProtocol getTouchDelegate() {
		// Created on first request and reused afterwards, so the same delegate is always returned.
		if (touchDelegate == null) {
			touchDelegate = new TouchDelegateAdapter(this);
		}
		return touchDelegate;
	}

	TouchHandler findHandler(MotionEvent event) {
		final CGPoint nodeSpace = toNodeSpace(event);
		TouchHandler result = TouchHandler.NONE;
		// Starting below every real z order lets the first hit win. Because the test is strict, a
		// tie keeps whichever entry the HashMap yielded first, and that order is unspecified.
		int zOrder = Integer.MIN_VALUE;
		for (Map.Entry<CCNode, TouchHandler> entry : handlers.entrySet()) {
			if (entry.getKey().getZOrder() > zOrder
					&& entry.getValue().hitTest(nodeSpace)) {
				zOrder = entry.getKey().getZOrder();
				result = entry.getValue();
			}
		}
		return result;
	}

	/**
	 * A disabled touch router claims every touch event, whether or not a
	 * handler takes it.
	 * 
	 * @param enabled
	 *            false if this router should claim every touch event.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
