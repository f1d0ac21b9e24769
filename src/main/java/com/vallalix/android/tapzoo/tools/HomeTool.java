/*
 * Every touch callback and cancel are empty, so touches while this tool is current change nothing;
 * it reports neither dragging nor being active, and supplies only a fixed tool tip icon path.
 */
package com.vallalix.android.tapzoo.tools;

import com.vallalix.android.tapzoo.game.GridPointF;

/**
 * A tool that ignores touches and only supplies its tool tip icon.
 */
public class HomeTool implements ToolBehavior {

	@Override
	public void onTouchBegan(GridPointF touch) {
	}

	@Override
	public void onTouchMoved(GridPointF touch) {
	}

	@Override
	public void onTouchEnded(GridPointF touch) {
	}

	@Override
	public void onTouchHeld(GridPointF touch) {
	}

	@Override
	public void cancel() {
	}

	@Override
	public boolean isDragging() {
		return false;
	}

	@Override
	public String getToolTipIcon() {
		return "ToolTips/homeicon.png";
	}

	@Override
	public boolean isActive() {
		return false;
	}
}
