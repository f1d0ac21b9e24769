package com.vallalix.android.tapzoo.tools;

/**
 * A pinch step: the span ratio since the last step and the focus point, in window pixels.
 */
public class GestureEvent {
	private final float scaleFactor;
	private final float focusX;
	private final float focusY;

	/**
	 * A factor of 1 means no zoom, as sent when a pinch ends; a factor above 1 means the fingers
	 * moved apart.
	 */
	GestureEvent(float scaleFactor, float focusX, float focusY) {
		this.scaleFactor = scaleFactor;
		this.focusX = focusX;
		this.focusY = focusY;
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	public float getFocusX() {
		return focusX;
	}

	public float getFocusY() {
		return focusY;
	}
}
