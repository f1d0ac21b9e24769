/*
 * Composes a small dragon tile from four stacked children: the dragon picture, a border, a win or
 * lose round marker, and the round number. The node's own border texture is kept invisible. Fading
 * the tile goes through the setOpacity override, which passes the value on to those four children.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BattleDragon;
import com.vallalix.android.tapzoo.util.GameUtils;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class DragonIconSprite extends CCSprite {
	private static final CGSize iconSize = CGSize.make(62, 62);
	/**
	 * Centre of the dragon picture, (62, 61), in the tile's own space.
	 */
	private static final CGPoint iconCenter = CGPoint.ccp(iconSize.width/2 + 31, iconSize.height/2 + 30);

	private static final CGPoint roundWinOffset = CGPoint.ccp(-5, -10);
	/**
	 * Both offsets are equal, so the number is drawn over the round marker, starting 5 left of and
	 * 10 below the tile origin.
	 */
	private static final CGPoint roundNumberOffset = CGPoint.ccp(-5, -10);
	private CCSprite dragonSprite;
	private CCSprite borderSprite;
	private CCSprite roundSprite;
	private CCSprite roundNumberSprite;
	private BattleDragon dragon;

	/**
	 * @param dragon
	 *            the dragon for which to draw an icon
	 * @param win
	 *            whether the round was won
	 * @param round
	 *            the zero-based round index
	 */
	public DragonIconSprite(BattleDragon dragon, boolean win, int round) {
		this.dragon = dragon;

		// Loading the texture gives the node its frame. super.setOpacity is used because the
		// override below would reach the child fields, which are still null at this point.
		ImageLoader.getInstance().refreshSprite(this, "Battle/icon_dragon_border_2x.png");
		super.setOpacity(0);
		super.setScale(.5f);
		setContentSize(iconSize);

		dragonSprite = ImageLoader.getInstance().createSprite(dragon.describeAtLevel());
		dragonSprite.setAnchorPoint(0.5f, 0.5f);
		dragonSprite.setPosition(iconCenter);
		addChild(dragonSprite);

		borderSprite =
			ImageLoader.getInstance().createSprite("Battle/icon_dragon_border_2x.png");
		borderSprite.setAnchorPoint(0, 0);
		borderSprite.setPosition(0, 0);
		addChild(borderSprite);
		
		String roundState = win ? "Battle/icon_round_win_2x.png" : "Battle/icon_round_lose_2x.png";
		roundSprite = ImageLoader.getInstance().createSprite(roundState);
		roundSprite.setAnchorPoint(0, 0);
		roundSprite.setPosition(roundWinOffset);
		addChild(roundSprite);
		
		// Round numbers shown start at 1.
		String roundNumber = GameUtils.getRoundIconPath(round + 1);
		roundNumberSprite = ImageLoader.getInstance().createSprite(roundNumber);
		roundNumberSprite.setAnchorPoint(0, 0);
		roundNumberSprite.setPosition(roundNumberOffset);
		addChild(roundNumberSprite);
	}

	@Override
	public void setOpacity(int opacity) {
		// The node's own opacity stays 0, so only the children fade.
		dragonSprite.setOpacity(opacity);
		borderSprite.setOpacity(opacity);
		roundSprite.setOpacity(opacity);
		roundNumberSprite.setOpacity(opacity);
	}
	
}
