/*
 * Draws a coin over a harvestable grid object while it can be harvested, and turns collection into
 * visual feedback. collect hides the coin, saves the base sprite's current frame, registers this
 * object with AnimationCache and plays a 13-frame sparkle. It then hands LabelSetupTask to
 * GLResourceHelper, which attaches a reward label that floats up and fades before RemoveLabelTask
 * detaches it. The coin and sparkle are children of the base sprite and are re-layered by
 * refreshLayers. RefreshListener repositions the sprite and re-checks coin visibility whenever the
 * host changes.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.animation.AnimationCache;
import com.vallalix.android.tapzoo.animation.AnimationSource;
import com.vallalix.android.tapzoo.game.AtlasDataReader;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.GridSize;
import com.vallalix.android.tapzoo.game.GrowableObjectType;
import com.vallalix.android.tapzoo.game.HarvestableObject;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * A graphical representation that allows the user to collect game coins
 */
public abstract class CoinRewardSprite extends GridSprite implements
		AnimationSource {
	/**
	 * The same object passed to the GridSprite constructor as host, kept here with its
	 * harvest-specific type.
	 */
	protected HarvestableObject data;
	private AtlasDataReader assets;
	/**
	 * Built once by playSparkle and reused for every later sparkle.
	 */
	private CCFiniteTimeAction sparkleAction;
	private CCSprite sparkleSprite;
	protected CCSprite coinSprite;
	/**
	 * Base sprite frame saved by captureInitialFrame; cleanupCoin clears it so the next
	 * registration captures it afresh.
	 */
	protected CCSpriteFrame initialFrame;
	private CCAnimation sparkleAnimation;
	/**
	 * A single label reused for every collect; prepareFloatLabel resets it before each run.
	 */
	private CCBitmapFontAtlas valueLabel;

	/**
	 * The frame must be captured before AnimationCache.load receives the runner and stop task;
	 * nothing happens once the data reports harvested.
	 */
	public void registerForCallbacks() {
		if (!data.isHarvested()) {
			captureInitialFrame();
			ActionRunner actionRunner = new ActionRunner(this);
			AnimationStopTask stopTask = new AnimationStopTask(this);
			AnimationCache.getInstance().load(this, actionRunner,
					stopTask);
		}
	}

	public CoinRewardSprite(HarvestableObject data, AtlasDataReader assets) {
		super(data);
		this.data = data;
		this.assets = assets;
		// coinSprite must exist before updateVisibility runs, because that method dereferences it.
		createCoinSprite();
		createSparkleSprite();
		updateVisibility();
		if (valueLabel == null) {
			valueLabel = CCBitmapFontAtlas.bitmapFontAtlas(
					buildRewardText(), "arial20.fnt");
		}
	}

	@Override
	public void setGridShown(boolean gridShown) {
		super.setGridShown(gridShown);
		if (coinSprite != null) {
			// 64 of 255 is about 25% opacity while the grid is displayed; full opacity otherwise.
			coinSprite.setOpacity(gridShown ? 64 : 255);
		}
	}

	@Override
	public boolean isSpriteSheet() {
		return true;
	}

	@Override
	public List<String> getFramePaths() {
		return data.getAssetPaths();
	}

	@Override
	public String getSheetName() {
		return data.getImageBaseName();
	}

	@Override
	public String getName() {
		return data.getName();
	}
	
	@Override
	public boolean isReversible() {
		return data.isLarge();
	}

	/**
	 * Re-adds the coin just above this object's z-order and moves the sparkle to a fixed high z on
	 * the base sprite.
	 */
	protected void refreshLayers(CCNode objectSprite) {
		placeCoinOnTop();
		moveSparkleToFront();
	}

	protected void updateVisibility() {
		// Only ever shows the coin; it is hidden at construction and by hideCoin.
		if (data.canHarvestNow() && !data.isHarvestBlocked()) {
			coinSprite.setVisible(true);
		}
	}

	protected void registerChangeListener() {
		getHost().addChangeListener(new RefreshListener(this));
	}

	protected void captureInitialFrame() {
		// save the frame for the base sprite so restoreBaseFrame can put it
		// back later
		if (initialFrame == null) {
			initialFrame = getSprite().displayedFrame();
		}
	}

	protected void restoreBaseFrame() {
		// Logs which of the two is missing and leaves the current frame in place.
		if (initialFrame == null || initialFrame.getTexture() == null) {
			if (initialFrame == null) {
				TapZooLog.logErrorMessage("HarvestableSprite",
						"initialFrame is null for " + this);
			} else {
				TapZooLog.logErrorMessage("HarvestableSprite",
						"initialFrame.getTexture is null for " + this);
			}
			return;
		}
		// An unloaded texture is queued for loading before the saved frame is set back.
		if (!initialFrame.getTexture().isLoaded()) {
			TapZooLog.logInfo("animation", "forcing reload of base sprite for "
					+ getName());
			initialFrame.getTexture().queueLoad();
		}
		getSprite().setDisplayFrame(initialFrame);
	}

	public String buildRewardText() {
		GrowableObjectType type = data.getGrowableType();
		// For example, harvest amount 5 and experience 12 give "+ 5 X, 12 experience", where X is
		// CurrencyType.coins.names.third.
		return String.format("+ %d " + CurrencyType.coins.names.third
				+ ", %d experience", type.getHarvestAmount(), type
				.getHarvestExperience());
	}

	final CCBitmapFontAtlas prepareFloatLabel() {
		valueLabel.setColor(ccColor3B.ccWHITE);
		valueLabel.setVisible(false);
		// Starts hidden, horizontally centred and 15 up on the base sprite; the float action makes
		// it visible.
		valueLabel.setPosition(CGPoint.ccp(getHalfSize().x, 15));
		return valueLabel;
	}

	CCAction buildFloatAction(final CCBitmapFontAtlas label) {
		// Show, then an instant fade-in that restores opacity left by the previous fade-out, then
		// a rise to y 110 over 0.75 s, a 0.5 s fade-out, hide, and detach through RemoveLabelTask:
		// about 1.25 s in all.
		CCMoveTo moveTo = CCMoveTo.action(0.75f, CGPoint.ccp(getHalfSize().x,
				110));
		CCFadeOut fadeOut = CCFadeOut.action(0.5f);
		RemoveLabelTask removeTask = new RemoveLabelTask(this, label);
		CCFadeIn fadeIn = CCFadeIn.action(0);
		CCShow show = CCShow.action();
		CCHide hide = CCHide.action();
		CCFiniteTimeAction scaleUp = CCSequence.actions(show, fadeIn, moveTo,
				fadeOut, hide, removeTask);
		return scaleUp;
	}

	@Override
	public void setPosition(CGPoint point) {
		super.setPosition(point);
		// After every move, calls reorderSprite for the coin with 1.
		reorderSprite(coinSprite, 1);
	}

	protected void createCoinSprite() {
		GridSize size = data.getSize();
		// The asset name comes from the object's footprint, e.g. a 2 by 3 object loads
		// "2by3coin_centered.png"; the bottom-centre anchor lets positionCoin place it by its
		// base.
		coinSprite = assets.createSprite(
				size.getGridWidth() + "by" + size.getGridHeight()
						+ "coin_centered.png");
		// Stays hidden until updateVisibility finds the object harvestable.
		coinSprite.setVisible(false);
		coinSprite.setAnchorPoint(0.5f, 0);
		coinSprite.setTag(9876);

		coinSprite.setNameTag(NodeTag.COIN_SPRITE.name());
	}

	protected void createSparkleSprite() {
		// Frame 0 of the sparkle set is the initial image; buildSparkleFrames adds frames 1 to 13.
		sparkleSprite = assets.createSprite("coin-anim_0.png");
		sparkleSprite.setAnchorPoint(0.5f, 0);
		sparkleSprite.setVisible(false);

		sparkleSprite.setNameTag(NodeTag.COIN_SPARKLE.name());
	}

	protected void moveSparkleToFront() {
		// Removed first so it can be added again with a new z, here a fixed 10000000.
		getSprite().removeChild(sparkleSprite, true);
		getSprite().addChild(sparkleSprite, 10000000);
	}

	protected void placeCoinOnTop() {
		positionCoin();
		getSprite().removeChild(coinSprite, true);
		// Placed one above this object's own z-order, which is 10000001 while the grid is shown.
		getSprite().addChild(coinSprite, getZOrder() + 1);
	}

	protected void positionCoin() {
		// A negative y drops the coin below the sprite's base by the offset chosen from the grid
		// height.
		coinSprite.setPosition(getHalfSize().x, -coinOffsetForGrid());
	}

	public void playSparkle() {
		// The action and its animation are built on first use and cached.
		if (sparkleAction == null) {
			if (sparkleAnimation == null) {
				buildSparkleFrames();
			}
			CCAnimate animate = CCAnimate.action(sparkleAnimation, true);
			CCShow show = CCShow.action();
			CCHide hide = CCHide.action();
			sparkleAction = CCSequence.actions(show, animate, hide);
		}
		// The position is reset before each run: horizontally centred and 100 up.
		sparkleSprite.setPosition(getHalfSize().x, 100);
		sparkleSprite.runAction(sparkleAction);
	}

	protected void buildSparkleFrames() {
		// 0.07 s per frame over 13 frames is about 0.91 s.
		sparkleAnimation = new CCAnimation("sparkle animation()", 0.07f,
				(CCTexture2D[]) null);
		for (int i = 1; i <= 13; i++) {
			CCSprite sparkle = assets.createSprite("coin-anim_" + i + ".png");
			sparkleAnimation.addFrame(sparkle.displayedFrame());
		}
	}

	public void scheduleGlLoad() {
		if (!data.isHarvested()) {
			GLResourceHelper.sharedHelper().perform(new LabelSetupTask(this));
		}
	}

	public void hideCoin() {
		coinSprite.setVisible(false);
	}

	protected int coinOffsetForGrid() {
		int offset = 0;
		// Heights 2, 3, 4 and 5 map to 80, 100, 60 and 120, and any other height gives 0; e.g.
		// height 3 puts the coin 100 below the base.
		switch (getHost().getSize().getGridHeight()) {
		case 2:
			offset = 80;
			break;
		case 3:
			offset = 100;
			break;
		case 4:
			offset = 60;
			break;
		case 5:
			offset = 120;
			break;
		};
		return offset;
	}
	
	public void collect() {
		// Does nothing once the data reports harvested.
		if (!data.isHarvested()) {
			hideCoin();
			registerForCallbacks();
			playSparkle();
			scheduleGlLoad();
		}
	}

	protected void cleanupCoin() {
		// Stops base-sprite actions and cancels pending AnimationCache work for this object;
		// clearing initialFrame lets the next registerForCallbacks capture a fresh frame.
		getSprite().stopAllActions();
		AnimationCache.getInstance().cancel(this);
		initialFrame = null;
	}
}
