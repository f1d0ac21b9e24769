package com.vallalix.android.tapzoo.tools;

import com.vallalix.android.tapzoo.ParkCameraLayer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Forwards scale and pan gestures to the park camera.
 */
class PanZoomGestureHandler extends GestureListener {
	/**
	 * Kept but never read by this handler; only the camera layer receives gesture effects.
	 */
	final GameLayerRef owner;

	final ParkCameraLayer listener;

	PanZoomGestureHandler(GameLayerRef owner,
			ParkCameraLayer dispatcherToWrap) {
		this.owner = owner;
		this.listener = dispatcherToWrap;
	}

	@Override
	public boolean onScale(GestureEvent event) {
		// The scale factor is passed through unchanged, so zoom limits are left to the camera
		// layer.
		listener.zoomBy(event.getScaleFactor());
		// Returning true marks the scale gesture as consumed.
		return true;
	}

	/**
	 * Sets the camera anchor to the gesture focus, converted to GL
	 * coordinates.
	 */
	@Override
	public boolean onPan(GestureEvent event) {
		final CGPoint p = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getFocusX(), event.getFocusY()));
		// The anchor is set to the absolute focus point, not moved by a delta, so each pan event
		// replaces the last anchor.
		listener.setAnchorOffset(p.x, p.y);

		return true;
	}

	@Override
	public void onGestureEnd(GestureEvent event) {
		super.onGestureEnd(event);
	}
}
