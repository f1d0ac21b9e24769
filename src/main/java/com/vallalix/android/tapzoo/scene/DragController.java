/*
 * Moves a grid sprite with the finger, snapping it to a nearby slot where its host fits, and then
 * commits or rolls back the move. drag only repositions the sprite. drop writes the move into the
 * GameGrid and marks the host PLACED. cancel restores a placed object or removes an unplaced one.
 * The cancel listener fires at most once, and drop clears it.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.GridLayer;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.PlacementState;

import org.cocos2d.types.CGPoint;

public class DragController {
	private PlacementListener placeListener;
	private PlacementListener cancelListener;
	private GridLayer dropHandler;
	private GridSprite draggedNode;
	private GameGrid board;
	private CGPoint lastPosition;
	/**
	 * Package-visible flag; while it is true, drag leaves the sprite where it is.
	 */
	boolean locked = false;
	
	public DragController(GridSprite draggedNode, GameGrid grid, GridLayer handler) {
		this.draggedNode = draggedNode;
		this.board = grid;
		this.dropHandler = handler;
		this.lastPosition = draggedNode.getPosition();
	}
	
	public void setPlaceListener(PlacementListener placeListener) {
		this.placeListener = placeListener;
	}
	
	public void setCancelListener(PlacementListener cancelListener2) {
		this.cancelListener = cancelListener2;
	}
	
	public void cancel() {
		// A PLACED host snaps back to its stored grid position. In any other state the object was
		// never put down, so it is removed from the layer.
		if (draggedNode.getHost().getPlacementState() == PlacementState.PLACED) {
			draggedNode.setGridShown(false);
			draggedNode.setPosition(draggedNode.getHost().getPosition().toScreenPoint());
		} else {
			dropHandler.removeSprite(draggedNode.getHost());
		}
		if (cancelListener != null) {
			// The listener is cleared before it is called, so a cancel triggered from inside the
			// callback cannot fire it twice.
			PlacementListener oldListener = cancelListener;
			cancelListener = null;
			oldListener.onPlaced(draggedNode.getHost());
		}
	}

	public void drag(float x, float y) {
		if (!locked) {
			draggedNode.setGridShown(true);
			lastPosition = CGPoint.ccp(x, y);
			// The touch is converted to a grid point and nearby slots are searched. If no slot
			// fits, the sprite stays where it was, although lastPosition still records the touch.
			GridPoint slot = findFreeSlot(draggedNode.toGridPosition(lastPosition));
			if (slot != null) {
				CGPoint p = slot.toScreenPoint();
				draggedNode.setPosition(p);
			}
		}
	}

	public GridPoint findFreeSlot(GridPoint slot) {
	    // Passes 29 to getNeighbors and returns the first neighbor, in the order returned, where
	    // the host can be placed, or null if none fits.
	    for (GridPoint openSlot : board.getNeighbors(slot, 29)) {
			if (board.canPlace(draggedNode.getHost(), openSlot)) {
				return openSlot;
			}
		}
	    return null;
    }

	public void drop() {
		// Clearing the cancel listener first means a cancel after a drop notifies nobody.
		setCancelListener(null);
		draggedNode.setGridShown(false);
		GridPoint p = findFreeSlot(draggedNode.getGridPosition());
		GridObject host = draggedNode.getHost();
		// If no slot fits or the feedback check refuses, the grid is left unchanged, but the place
		// listener and the observers are still notified.
		if (p != null && board.canPlaceWithFeedback(host, p)) {
			board.moveObject(host, p);
			host.setPlacementState(PlacementState.PLACED);
		}
		if (placeListener != null) {
			placeListener.onPlaced(host);
		}
		host.notifyObservers();
	}
	
}
