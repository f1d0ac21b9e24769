/*
 * Lets the user pick up an interactive grid object near a touch and drag it: a touch start selects
 * the first match and creates a DragController, touch moves feed it screen coordinates, and a
 * touch end drops it. movingItem and dragger are set and cleared together, and cancel puts the
 * item back into the PLACED state before aborting the drag.
 */
package com.vallalix.android.tapzoo.tools;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.GridPointF;
import com.vallalix.android.tapzoo.game.PlacementState;
import com.vallalix.android.tapzoo.scene.DragController;

import org.cocos2d.types.CGPoint;

/**
 * A tool that lets the user move items around.
 */
public class MoveTool implements ToolBehavior {

	private final ZooActivity activity;

	private GridObject movingItem;

	private DragController dragger;

	public MoveTool(ZooActivity activity) {
		this.activity = activity;

		activity.getGameLayerHelper().showMessage("Tap to select.  Drag to move.  Double tap to confirm.");
	}

	private void beginDrag(GridPoint startPoint) {
		this.dragger = new DragController(activity.getDirector().getSprite(
				movingItem), activity.getGameGrid(),
				activity.getDirector());

		CGPoint screenPoint = startPoint.toScreenPoint();
		dragger.drag(screenPoint.x, screenPoint.y);
	}

	@Override
	public void onTouchBegan(GridPointF screenCoords) {
		// A drag already in progress ignores further touch starts until the current one ends or is
		// cancelled.
		if (movingItem != null) {
			return;
		}

		GameGrid grid = activity.getGameGrid();

		GridPoint gridPos = GridPoint.fromScreenPoint(screenCoords);

		// Positions are scanned in the order getNeighbors returns them, and the first interactive
		// object wins; the drag then starts from that object's tile, not from the exact touch
		// point.
		for (GridPoint pos : grid.getNeighbors(gridPos, 5)) {
			for (GridObject item : grid.getObjectsAt(pos)) {
				if (item.isInteractive()) {
					setMovingItem(item);
					beginDrag(pos);
					return;
				}
			}
		}
	}

	@Override
	public void onTouchMoved(GridPointF touch) {
		if (dragger != null) {
			dragger.drag(touch.x, touch.y);
		}
	}

	@Override
	public void onTouchEnded(GridPointF touch) {
		if (dragger != null) {
			dragger.drop();
			this.dragger = null;
			this.movingItem = null;
		}
	}

	@Override
	public void onTouchHeld(GridPointF touch) {
	}

	@Override
	public void cancel() {
		if (dragger != null) {
			// State is reset to PLACED before the controller cancels, undoing the DRAGGING state
			// set in setMovingItem.
			this.movingItem.setPlacementState(PlacementState.PLACED);
			dragger.cancel();
		}
		this.dragger = null;
		this.movingItem = null;

		activity.getGameLayerHelper().hideMessagePanel();
	}

	@Override
	public boolean isDragging() {
		return movingItem != null;
	}

	@Override
	public String getToolTipIcon() {
		return "ToolTips/btn_bottompanel_move_tool.png";
	}

	public void setMovingItem(GridObject item) {
		this.movingItem = item;
		if (this.movingItem != null) {
			this.movingItem.setPlacementState(PlacementState.DRAGGING);
		}
	}

	@Override
	public boolean isActive() {
		return true;
	}

}
