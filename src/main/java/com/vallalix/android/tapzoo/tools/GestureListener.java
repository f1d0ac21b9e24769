package com.vallalix.android.tapzoo.tools;

/**
 * Receives the pinch gestures GameLayerRef detects.
 */
abstract class GestureListener {
	public abstract boolean onScale(GestureEvent event);

	public abstract boolean onPan(GestureEvent event);

	/**
	 * Does nothing by default; only listeners that react to the end of a pinch override it.
	 */
	public void onGestureEnd(GestureEvent event) {
	}
}
