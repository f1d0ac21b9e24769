/*
 * Builds the stats card shown in battle for one dragon. The picture, frame, optional element icon,
 * level and name are created up front, and each bonus icon is made only when it is first animated.
 * Each animate method makes sure its node exists, then returns a one-step sequence builder holding
 * a pop animation from BattleScene for the caller to run. Opacity set on the card reaches only the
 * base parts; the bonus nodes start hidden and are changed only by their animations.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BattleDragon;
import com.vallalix.android.tapzoo.util.ActionBuilder;
import com.vallalix.android.tapzoo.util.ActionMode;
import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Sprite used for displaying dragon stats. Opacity is applied to its parts
 * rather than to the overlay itself.
 */
public class DragonStatsSprite extends CCSprite{

	private CCSprite dragonSprite;
	private CCSprite borderSprite;
	private CCSprite elementIcon;
	private CCSprite levelBonusIcon;
	private CCSprite elementBonusIcon;
	private CCSprite elementSprite;
	private CCSprite battleBonusIcon;
	private CCBitmapFontAtlas levelLabel;
	private CCBitmapFontAtlas nameLabel;
	private BattleDragon dragon;

	/**
	 * Card size in points. Children are placed in twice these units because the content size is
	 * doubled and the node is scaled by half.
	 */
	private static final CGSize overlaySize = CGSize.make(99, 95);
	private static final CGPoint levelPos = CGPoint.ccp(138, 166);
	private static final CGPoint elementIconPos = CGPoint.ccp(172, 130);
	private static final CGPoint spritePos = CGPoint.ccp(96.5f, 100f);
	private static final CGPoint namePos = CGPoint.ccp(96f, 20f);
	/**
	 * Bonus nodes are laid out from the card's right edge at half height, (99, 47.5): the element
	 * bonus icon sits there, the element art 50 above, the battle bonus 150 above and the level
	 * bonus 150 below.
	 */
	private static final CGPoint bonusBasePos = CGPoint.ccp(overlaySize.width, overlaySize.height * 0.5f);
	private static final CGPoint elementBonusPos = CGPoint.ccpAdd(bonusBasePos, CGPoint.ccp(0, 50));
	private static final CGPoint levelBonusPos = CGPoint.ccpAdd(bonusBasePos, CGPoint.ccp(0, -150));
	private static final CGPoint battleBonusPos = CGPoint.ccpAdd(bonusBasePos, CGPoint.ccp(0, 150));
	
	public DragonStatsSprite(BattleDragon dragon) {
		this.dragon = dragon;

		// super.setOpacity(0) hides the node's own copy of the overlay texture; the override would
		// touch child fields that are still null at this point.
		ImageLoader.getInstance().refreshSprite(this, "Battle/dragon_stats_overlay_2x.png");
		super.setOpacity(0);
		setContentSize(overlaySize.width * 2, overlaySize.height * 2);
		super.setScale(.5f);

		dragonSprite = ImageLoader.getInstance().createSprite(dragon.describeAtLevel());
		dragonSprite.setAnchorPoint(0.5f, 0.5f);
		dragonSprite.setPosition(spritePos);
		addChild(dragonSprite);

		// The visible overlay is this child, so it fades together with the other parts.
		borderSprite = ImageLoader.getInstance().createSprite("Battle/dragon_stats_overlay_2x.png");
		borderSprite.setAnchorPoint(0, 0);
		borderSprite.setPosition(0, 0);
		addChild(borderSprite);
		
		// Only dragons with an element get this icon, so elementIcon stays null otherwise and
		// setOpacity checks for that.
		if (dragon.getElement() != null) {
			elementIcon = ImageLoader.getInstance().createSprite(dragon.getElement().getImagePath());
			elementIcon.setAnchorPoint(0.5f, 0.5f);
			elementIcon.setPosition(elementIconPos);
			elementIcon.setScale(0.8f);
			addChild(elementIcon);
		}
				
		levelLabel = CCBitmapFontAtlas.bitmapFontAtlas(
				String.valueOf(dragon.getLevel()), "DroidSans32-White.fnt");
		levelLabel.setAnchorPoint(0.5f, 0.5f);
		levelLabel.setPosition(levelPos);
		addChild(levelLabel);
		
		nameLabel = CCBitmapFontAtlas.bitmapFontAtlas(
				dragon.getName(), "DroidSans32-Black.fnt");
		nameLabel.setAnchorPoint(0.5f, 0.5f);
		nameLabel.setPosition(namePos);
		addChild(nameLabel);
	}

	/**
	 * Created once, at opacity 0, on first use; later calls reuse the same node, so repeated
	 * animations do not add copies.
	 */
	private void ensureBattleBonus() {		
		if (battleBonusIcon == null) {
			battleBonusIcon = ImageLoader.getInstance().createSprite(
					"Battle/icon_battlebonus_2x.png");
			battleBonusIcon.setAnchorPoint(0.5f, 0f);
			battleBonusIcon.setPosition(battleBonusPos);
			battleBonusIcon.setOpacity(0);
			addChild(battleBonusIcon);
		}
	}
	
	/**
	 * Guarded by the bonus icon but also creates the element art, so both exist after any call; a
	 * dragon without an element gets a placeholder image.
	 */
	private void ensureElementBonus() {	
		if (elementBonusIcon == null) {
			if (dragon.getElement() == null) {
				elementSprite = ImageLoader.getInstance().createSprite("Battle/Elements/element_none.png");
			} else {
				elementSprite = ImageLoader.getInstance().createSprite(dragon.getElement().getImagePath());
			}
			elementSprite.setAnchorPoint(0.5f, 0f);
			elementSprite.setScale(2f);
			elementSprite.setPosition(elementBonusPos);
			elementSprite.setOpacity(0);
			addChild(elementSprite);
			
			elementBonusIcon = ImageLoader.getInstance().createSprite(
					"Battle/icon_elementbonus_2x.png");
			elementBonusIcon.setAnchorPoint(0.5f, 0f);
			elementBonusIcon.setPosition(bonusBasePos);
			elementBonusIcon.setOpacity(0);
			addChild(elementBonusIcon);
		}
	}

	private void ensureLevelBonus() {
		if (levelBonusIcon == null) {
			levelBonusIcon = ImageLoader.getInstance().createSprite(
					"Battle/icon_levelbonus_2x.png");
			levelBonusIcon.setAnchorPoint(0.5f, 0f);
			levelBonusIcon.setPosition(levelBonusPos);
			levelBonusIcon.setOpacity(0);
			addChild(levelBonusIcon);
		}
	}

	/**
	 * posNeg and the icon's current scale go straight to BattleScene.popAnimation. The builder
	 * holds only this one action, and nothing here runs it.
	 */
	public ActionBuilder animateLevelBonus(boolean posNeg) {
		ensureLevelBonus();
		ActionBuilder ab = new ActionBuilder(ActionMode.SEQUENCE);
		ab.addAction(levelBonusIcon,
				BattleScene.popAnimation(posNeg, levelBonusIcon.getScale()));
		return ab;
	}
	
	public ActionBuilder animateElement(boolean posNeg) {
		ensureElementBonus();
		ActionBuilder ab = new ActionBuilder(ActionMode.SEQUENCE);
		// The element art was given scale 2 when created, so that value is passed as its starting
		// scale.
		ab.addAction(elementSprite,
				BattleScene.popAnimation(posNeg, elementSprite.getScale()));
		return ab;
	}
	
	public ActionBuilder animateElementBonus(boolean posNeg) {
		ensureElementBonus();
		ActionBuilder ab = new ActionBuilder(ActionMode.SEQUENCE);
		ab.addAction(elementBonusIcon,
				BattleScene.popAnimation(posNeg, elementBonusIcon.getScale()));
		return ab;
	}
	
	public ActionBuilder animateBattleBonus(boolean posNeg) {
		ensureBattleBonus();
		ActionBuilder ab = new ActionBuilder(ActionMode.SEQUENCE);
		ab.addAction(battleBonusIcon,
				BattleScene.popAnimation(posNeg, battleBonusIcon.getScale()));
		return ab;
	}
	
	@Override
	public void setOpacity(int opacity) {
		// Leaves the lazily made bonus icons and element art untouched, so fading the card does
		// not reveal them; the node's own texture stays at 0.
		dragonSprite.setOpacity(opacity);
		borderSprite.setOpacity(opacity);
		if (elementIcon != null) {
			elementIcon.setOpacity(opacity);
		}
		levelLabel.setOpacity(opacity);
		nameLabel.setOpacity(opacity);
	}
	
}
