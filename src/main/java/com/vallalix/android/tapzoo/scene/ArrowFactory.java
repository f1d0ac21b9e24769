/*
 * Builds arrow sprites from two fixed images, scaled to a requested length and turned to one of
 * four direction codes, and a looping action that bounces an arrow along that direction. Both
 * create methods share applyDirection. createBounceAction indexes ARROW_OFFSETS with the same
 * direction code.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class ArrowFactory {
	/**
	 * Unit step for each direction code 0 to 3, indexed directly by createBounceAction. A code
	 * outside 0 to 3 throws ArrayIndexOutOfBoundsException there, whereas applyDirection only
	 * reports it.
	 */
	private static final CGPoint[] ARROW_OFFSETS = new CGPoint[] {
		CGPoint.ccp(-1, 0), CGPoint.ccp(0, 1), CGPoint.ccp(1, 0), CGPoint.ccp(0, -1)
	};
	
	public static CCSprite createArrow (float length, int direction) {
		CCSprite arrow = SpriteCache.getInstance().makeSprite(getArrowImagePath());
		// Scale is length divided by 118; for example, length 59 gives scale 0.5.
		arrow.setScale(length/118);
		applyDirection(direction, arrow);
		return arrow;
	}

	/**
	 * An unknown code is reported as a ContinuableException and leaves the sprite untouched, with
	 * its default anchor and no rotation.
	 */
	private static void applyDirection(int direction, CCSprite arrow) {
		switch (direction) {
			case 0:
				arrow.setAnchorPoint(0, 0.5f);
				break;
			case 1:
				arrow.setAnchorPoint(0, 0.5f);
				arrow.setRotation(90f);
				arrow.setFlipY(true);
				break;
			case 2: 
				arrow.setAnchorPoint(1, 0.5f);
				arrow.setFlipX(true);
				break;
			case 3:
				arrow.setAnchorPoint(0, 0.5f);
				arrow.setRotation(270f);
				break;
			default:
				ErrorReporter.report(new ContinuableException("Unknown direction: " + direction));
		}
	}
	
	public static String getArrowImagePath() {
		return "Achievements/HUD/arrow-left.png";
	}

	public static CCSprite createSelectArrow(float length, int direction) {
		CCSprite arrow = SpriteCache.getInstance().makeSprite(getSelectArrowImagePath());
		arrow.setScale(length/118);
		applyDirection(direction, arrow);
		return arrow;
	}
	
	public static String getSelectArrowImagePath() {
		return "Battle/select_arrow_2x.png";
	}

	public static CCRepeatForever createBounceAction(float length, int direction) {
		// Moves a quarter of length along the direction's unit step over 0.3 s; for example,
		// length 40 with direction 2 gives a move of (10, 0).
		CCMoveBy baseAction = CCMoveBy.action(0.3f, CGPoint.ccpMult(ARROW_OFFSETS[direction], 0.25f * length));
		// The reversed move plays first and then the forward one, so each cycle ends where it
		// started.
		CCSequence sequence = CCSequence.actions(baseAction.reverse(), baseAction);
		return CCRepeatForever.action(sequence);
	}

	public static float scaleLength(float width) {
		// Linear in width; for example, scaleLength(118) returns 134.
		return 134 * width / 118;
	}
}
