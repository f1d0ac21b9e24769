package com.vallalix.android.tapzoo.tools;

import com.vallalix.android.tapzoo.game.GridPointF;

/**
 * Represents the actions that the "current tool" can perform when the user is
 * touching the screen.
 */
public interface ToolBehavior {

	/**
	 * Receives touch points in screen space; implementations convert them to grid positions
	 * themselves.
	 */
	public void onTouchBegan(GridPointF touch);

	public void onTouchMoved(GridPointF touch);

	public void onTouchEnded(GridPointF touch);

	public void onTouchHeld(GridPointF touch);

	public void cancel();

	/**
	 * True while an item is attached to the tool and follows the finger.
	 */
	public boolean isDragging();

	public String getToolTipIcon();

	/**
	 * Whether the tool changes the park when touched; the tap-only tools return false.
	 */
	public boolean isActive();
}
