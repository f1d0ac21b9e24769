package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.Direction;
import com.vallalix.android.tapzoo.game.GridPoint;

import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Base for battle-scene objects that wrap a single cocos2d sprite; z-order is derived from the
 * sprite's grid position, so every position change must be followed by a reorder.
 */
public abstract class BattleSprite {
	public abstract CCSprite getSprite();

	public static int zOrderFor(int tilesX, int tilesY, float x, float y) {
		// Larger grid x/y and a larger footprint give a larger depth, so a lower z-order, drawing
		// behind. Example: a 1x1 at grid (3, 4) gives depth 800 and z-order 9999200.
		float depth = 100 * x + 100 * y
				+ 100 * Math.min(tilesX, tilesY);
		return (int) (1e7f - depth);
	}

	protected CCMoveBy moveAction(Direction direction, float duration,
			float tiles) {
		// Grid directions run diagonally on screen, so one tile moves half a cell in both axes at
		// once.
		float x = GridPoint.halfCellWidth * tiles;
		float y = GridPoint.halfCellHeight * tiles;

		switch (direction) {
		case north:
			break;
		case south:
			x = -x;
			y = -y;
			break;
		case west:
			x = -x;
			break;
		case east:
			y = -y;
			break;
		}

		return CCMoveBy.action(duration, CGPoint.ccp(x, y));
	}

	/**
	 * Reorder the sprite within its parent by z-order
	 */
	protected void reorderSprite(CCSprite sprite, int delta) {
		CCNode parent = sprite.getParent();
		// A sprite not yet attached has no parent to reorder it in; the call does nothing then.
		if (parent != null)
			parent.reorderChild(sprite, getZOrder() + delta);
	}

	public void moveToParent(CCNode parent) {
		CCSprite sprite = getSprite();
		// Removing first keeps the sprite from being added twice when it is already a child of
		// this or another parent; without cleanup, so its running actions (walk, fade) go on.
		CCNode oldParent = sprite.getParent();
		if (oldParent != null)
			oldParent.removeChild(sprite, false);
		sprite.setParent(null);
		// Added with the z-order its current position gives, so it sorts at once.
		parent.addChild(sprite, getZOrder());
	}

	protected void resetZOrder(CCSprite sprite) {
		reorderSprite(sprite, 0);
	}

	public CGPoint getPosition() {
		return getSprite().getPosition();
	}

	/**
	 * @param screenPoint
	 *            a point in screen coordinates
	 * @return the grid position at that point
	 */
	public GridPoint toGridPosition(CGPoint screenPoint) {
		return GridPoint.fromScreenPoint(screenPoint);
	}

	public void setPosition(CGPoint pt) {
		getSprite().setPosition(pt);
		// Depth follows position, so the sprite is reordered after every move.
		resetZOrder(getSprite());
	}

	/**
	 * Z-order derived from the grid position of the sprite.
	 */
	public int getZOrder() {
		GridPoint pos = GridPoint.fromScreenPoint(getPosition());
		// A single sprite counts as a 1x1 footprint.
		return zOrderFor(1, 1, pos.x, pos.y);
	}

	public GridPoint getGridPosition() {
		return toGridPosition(getPosition());
	}

	protected CGPoint getHalfSize() {
		CGRect bb = getSprite().getBoundingBox();
		return CGPoint.ccp(bb.size.getWidth() / 2, bb.size.getHeight() / 2);
	}
}
