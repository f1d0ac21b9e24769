/*
 * Draws one AnimalCage in the scene and keeps its overlays in step with the model. The overlays
 * are a count badge from the numbers atlas, a hatch-complete icon, a max-level icon with looping
 * sparkles, a bouncing arrow aura, a looping building animation and a firework level-up effect.
 * Model changes arrive through the registered ModelChangeListener as onAnimalUpdated. That method
 * compares the cage with the cached level and lastMaxed to decide which effects to play, then
 * stores the new values. Most helpers add children to the main sprite, so it must be loaded before
 * any of them run.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.ArrowController;
import com.vallalix.android.tapzoo.game.ArrowTargetFilter;
import com.vallalix.android.tapzoo.game.AtlasDataReader;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.GrowableObjectType;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class HarvestableSprite extends CoinRewardSprite {
    private int level; // Used to trigger level change callback only on actual change
    private boolean lastMaxed; // Used to trigger max-callbacks only on actual change

    private CCSprite sprite;
    private AtlasDataReader fireworksAtlas;
    private CCSprite fireworkSprite;
    protected AtlasDataReader numbersAtlas;
    private CCSprite numberSprite;
    private CCSprite hatchCompleteIcon;
    private CCSprite maxLevelIcon;
    private CCSprite dustEffect;
    private CCSprite sparkleSprite;
    private CCAction sparkleAction2;
    private CCAction buildingAnimationAction;
    /**
     * Set when refreshFrame starts loading a new image into the sprite.
     */
    private boolean refreshPending = false;

    public HarvestableSprite(AnimalCage data, Map<AtlasType, AtlasDataReader> atlases) {
        super(data, atlases.get(AtlasType.COINS));
        ImageLoader loader = ImageLoader.getInstance();

        // The sprite is assigned first because the update helpers below attach children to
        // getSprite().
        CCSprite sprite = loader.loadCached(
                new ChangeNotifyingField(this),
                getAnimal().getImagePath()).getSprite();
        sprite.setNameTag(NodeTag.ANIMAL_SPRITE.name() + " for " + getAnimal().getName());
        sprite.setAnchorPoint(0.5f, 0.0f);
        sprite.setTag(23332);
        this.sprite = sprite;
        updateHatchIcon();
        updateMaxLevelIcon();
        updateAuraState();
        updateBuildingAnimation();

        // numbersAtlas must be set before updateNumberSprite reads it.
        numbersAtlas = atlases.get(AtlasType.NUMBERS);
        updateNumberSprite();

        // Captured after the overlays are built, so the first onAnimalUpdated compares against the
        // state just drawn.
        level = currentLevel();
        lastMaxed = getAnimal().hasGrown();
        refreshPosition();

        fireworksAtlas = atlases.get(AtlasType.FIREWORKS);
        // The firework starts hidden on its first frame. moveToParent attaches it to the sprite.
        fireworkSprite = fireworksAtlas.createSprite("levelup_1.png");
        fireworkSprite.setNameTag(NodeTag.FIREWORK_SPRITE.name());
        fireworkSprite.setAnchorPoint(0.5f, 0.0f);
        fireworkSprite.setVisible(false);
        // The listener is registered last, once every field it may touch is set.
        registerChangeListener();
    }

    private CCAnimation buildExplosionAnimation(int currentLevel) {
        // Uses 0.09 s per frame: the levelup_1 to levelup_7 frames that exist, then a number frame
        // for the level. With every frame present, level 3 plays 8 frames, about 0.72 s.
        CCAnimation animation = CCAnimation.animation("explosion", 0.09f);
        for (int i = 1; i <= 7; ++i) {
            final String frameName = "levelup_" + i + ".png";
            if (fireworksAtlas.hasFrame(frameName)) {
                animation.addFrame(fireworksAtlas.getFrame(frameName));
            }
        }
        final String name = "number_" + currentLevel + ".png";
        if (fireworksAtlas.hasFrame(name)) {
            animation.addFrame(fireworksAtlas.getFrame(name));
        }
        return animation;
    }

    final void attachSprite(CCSprite sprite) {
        // Only the first sprite is kept. Later calls, such as refreshFrame's call with null, just
        // queue a GLReloadTask through GLResourceHelper.
        if (this.sprite == null) {
            this.sprite = sprite;
        }
        GLResourceHelper helper = GLResourceHelper.sharedHelper();
        helper.perform(new GLReloadTask(this));
    }

    private int currentLevel() {
        return getAnimal().getAnimalCount();
    }

    private synchronized void updateBuildingAnimation() {
        // Stops the loop once the cage is no longer harvested, and starts one when it is harvested
        // and none is running.
        if (buildingAnimationAction != null && !getAnimal().isHarvested()) {
            getSprite().stopAction(buildingAnimationAction);
            buildingAnimationAction = null;
        }
        else if (buildingAnimationAction == null && getAnimal().isHarvested()) {
            // A grid width of 3 gives 2, so the animation is "building_2x2". Widths of 6 or more
            // give 5 or more and get no animation.
            int tapsLeftInt = getAnimal().getSize().getGridWidth() - 1;
            if (tapsLeftInt < 5) {
                String animationName = "building_" + tapsLeftInt + "x" + tapsLeftInt;
                ImageLoader loader = ImageLoader.getInstance();
                AtlasDataReader atlasData = loader.resolvePair(
                        "Atlases/Animations/sheet_" + animationName + ".plist",
                        "Atlases/Animations/sheet_" + animationName + ".png");
                // When the atlas is not found nothing runs, and the action stays null so the next
                // call tries again.
                if (atlasData != null) {
                    final CCAnimation animation = CCAnimation.animation(
                            animationName + " animation", 0.09f);
                    // 12 frames at 0.09 s make a 1.08 s loop.
                    for (int i = 1; i <= 12; ++i) {
                        animation.addFrame(
                                atlasData.getFrame(animationName + "_" + i + ".png"));
                    }
                    buildingAnimationAction =
                            CCRepeatForever.action(CCAnimate.action(animation));
                    getSprite().runAction(buildingAnimationAction);
                }
            }
        }
    }

    private void updateHatchIcon() {
        if (getAnimal().isInfinite()) {
            // The icon is created lazily, and only once the main sprite exists.
            if (hatchCompleteIcon == null && getSprite() != null) {
                hatchCompleteIcon = ImageLoader.getInstance().createSprite(
                        "UIElements/icon_hatchcomplete_2x.png");
                positionHatchIcon();
                getSprite().addChild(hatchCompleteIcon);
            }
            if (hatchCompleteIcon != null) {
                hatchCompleteIcon.setVisible(true);
            }
        } else if (hatchCompleteIcon != null) {
            hatchCompleteIcon.setVisible(false);
            // When the cage is not infinite the icon is hidden. It is removed and released only
            // when the cage is not harvested; otherwise it is kept hidden for reuse.
            if (!getAnimal().isHarvested()) {
                hatchCompleteIcon.removeFromParentAndCleanup(true);
                hatchCompleteIcon = null;
            }
        }
    }

    private void updateMaxLevelIcon() {
        if (getAnimal().isGrowable()) {
            if (maxLevelIcon == null && getSprite() != null) {
                maxLevelIcon = ImageLoader.getInstance().createSprite("UIElements/icon_maxlevel_2x.png");
                positionMaxLevelIcon();
                getSprite().addChild(maxLevelIcon);
            }
            if (maxLevelIcon != null) {
                maxLevelIcon.setVisible(true);
                refreshSparkles();
            }
        } else if (maxLevelIcon != null) {
            maxLevelIcon.removeFromParentAndCleanup(true);
            maxLevelIcon = null;
            refreshSparkles();
        }
    }

    final void restartDust() {
        // Acts only when the aura is already on. Turning it off and on rebuilds the arrow and
        // restarts its bounce.
        boolean hasEffectOn = dustEffect != null;
        if (hasEffectOn) {
            setAura(false);
            setAura(true);
        }
    }

    final void positionMaxLevelIcon() {
        if (maxLevelIcon != null) {
            maxLevelIcon.setPosition(
                getSprite().getWidth() / 2.0f, getSprite().getHeight() / 2.0f);
        }
    }

    final void positionHatchIcon() {
        if (hatchCompleteIcon != null) {
            hatchCompleteIcon.setPosition(
                getSprite().getWidth() / 2.0f, getSprite().getHeight() / 2.0f);
        }
    }

    final void positionNumber() {
        // Half the texture width at y 0, with the badge's bottom-centre anchor, centres the badge
        // on the sprite's bottom edge.
        final float halfWidth = getSprite().getTextureRect().size.getWidth() / 2;
        if (numberSprite != null) {
            numberSprite.setPosition(halfWidth, 0);
        }
    }

    private void refreshFrame() {
        if (ZooConfig.DEBUG_LOGGING)
            TapZooLog.logInfo("HarvestableSprite",
                    "Refreshing sprite for " + this.getName()
                            + " (Switching frame to "
                            + getAnimal().getImagePath() + ")");
        // Any pending coin is cleared before the image changes. The new image is then loaded into
        // the existing sprite, and attachSprite(null) only queues the GL reload.
        cleanupCoin();
        refreshPending = true;
        ImageLoader.getInstance().loadSpriteCached(sprite,
                getAnimal().getImagePath());
        attachSprite(null);
    }

    private CCAnimation buildBeforeExplosion() {
        CCAnimation beforeTheExplosion = CCAnimation.animation("before explosion", 0.09f);
        beforeTheExplosion.addFrame(fireworksAtlas.getFrame("levelup_1.png"));
        return beforeTheExplosion;
    }

    public void playLevelUpEffect() {
        CCAnimation beforeTheExplosion = buildBeforeExplosion();
        CCAnimation explosionAnimation = buildExplosionAnimation(currentLevel());

        // Shows the firework, fades it in at once, plays levelup_1 for 0.09 s, waits 0.49 s, plays
        // the explosion, waits 0.2 s, fades out over 1.1 s and hides.
        CCSequence explosionSequence =
            CCSequence.actions(
                    CCShow.action(),
                    CCFadeIn.action(0f),
                    CCAnimate.action(beforeTheExplosion, false),
                    CCDelayTime.action(0.49f),
                    CCAnimate.action(explosionAnimation, false),
                    CCDelayTime.action(0.2f),
                    CCFadeOut.action(1.1f),
                    CCHide.action());

        // The firework flies along a curve while the explosion sequence plays
        CCBezierConfig bezierTrajectory = new CCBezierConfig();
        final CGPoint halfSize = getHalfSize();
        // Both control points sit at the sprite's half size, and the path ends at the sprite's
        // full width, 10 units above its bottom.
        bezierTrajectory.controlPoint_1 = bezierTrajectory.controlPoint_2 = CGPoint.ccp(halfSize.x, halfSize.y);
        bezierTrajectory.endPosition = CGPoint.ccp(getSprite().getWidth(), 10);
        // Resetting to the origin makes every play start from the same point.
        fireworkSprite.setPosition(0, 0);
        fireworkSprite.runAction(CCBezierTo.action(2f, bezierTrajectory));

        fireworkSprite.runAction(explosionSequence);
    }

    private void updateNumberSprite() {
        String numberFrameName = numberFrameName();
        // Creates the badge when there is none and the frame exists, swaps the frame when it
        // exists, and removes the badge when the frame is missing.
        boolean hasFrame = numbersAtlas.hasFrame(numberFrameName);
        if (numberSprite == null) {
            if (hasFrame) {
                numberSprite = numbersAtlas.createSprite(numberFrameName);
                numberSprite.setVisible(!isGridShown());
                numberSprite.setAnchorPoint(0.5f, 0.0f);
                positionNumber();
                getSprite().addChild(numberSprite, getZOrder());
            }
        }
        else if (hasFrame) {
            numbersAtlas.setFrameOn(numberSprite, numberFrameName);
        }
        else {
            getSprite().removeChild(numberSprite, true);
            numberSprite = null;
        }
    }

    private String numberFrameName() {
        // A count of 3 gives "num3_2x.png", or "num3_max_2x.png" for an adult.
        return "num" + currentLevel()
                + (getAnimal().isAdult() ? "_max_2x.png" : "_2x.png");
    }

    public final void onAnimalUpdated(AnimalCage animal) {
        updateBuildingAnimation();
        // These checks must run before level and lastMaxed are overwritten at the end of the
        // method.
        if (animal.hasStateChanged(level, lastMaxed)) {
            refreshFrame();
        }
        // The non-short-circuit | makes consumeRandomAnimation run, and use up its flag, even when
        // harvest is blocked.
        if (animal.isHarvestBlocked() | animal.consumeRandomAnimation()) {
            registerForCallbacks();
        }
        // Runs whenever the grown state flips, in either direction.
        if (lastMaxed != animal.hasGrown()) {
            playLevelUpEffect();
        }
        // Only a rise in the count updates the badge. Non-growable cages also play the firework
        // then.
        if (animal.getAnimalCount() > level) {
            if (!animal.isGrowable()) {
                playLevelUpEffect();
            }
            updateNumberSprite();
        }
        updateAuraState();
        level = animal.getAnimalCount();
        lastMaxed = animal.hasGrown();
    }

    public void setSparkles(boolean start) {
        if (start) {
            // The action and sprite are built lazily. The sprite is placed at the max-level icon,
            // so that icon must exist; refreshSparkles passes true only when it does.
            if (sparkleAction2 == null) {
                sparkleAction2 = buildSparkleAction();
            }
            if (sparkleSprite == null) {
                sparkleSprite = ImageLoader.getInstance().createSprite(
                        "Achievements/HUD/achievement_sparkles_1.png");
                sparkleSprite.setScale(2.35f);
                sparkleSprite.setPosition(maxLevelIcon.getPosition());
                getSprite().addChild(sparkleSprite);
            }
            playSparkles();
        }
        else {
            // The stop path expects the sparkle sprite that an earlier start created.
            stopSparkles();
            sparkleSprite.removeFromParentAndCleanup(true);
            sparkleSprite = null;
            sparkleAction2 = null;
        }
    }

    @Override
    public void setGridShown(boolean show) {
        super.setGridShown(show);
        if (numberSprite != null) {
            numberSprite.setVisible(!show);
        }
        if (hatchCompleteIcon != null) {
            // An opacity of 64 out of 255, about 25%, dims the icons while the grid is shown.
            hatchCompleteIcon.setOpacity(show ? 64 : 255);
        }
        if (maxLevelIcon != null) {
            maxLevelIcon.setOpacity(show ? 64 : 255);
        }
    }

    public void setAura(boolean value) {
        if (value) {
            // The sprite scale is passed as a percentage, so a scale of 0.5 gives 50.
            float scale = getSprite().getScale() * 100f;
            if (dustEffect == null) {
                dustEffect = ArrowFactory.createArrow(scale, 3);
                getSprite().addChild(dustEffect);
            }
            // Places the arrow at the top centre of the texture.
            dustEffect.setPosition(getSprite().getTextureRect().size
                    .getWidth() / 2.0f, getSprite().getTextureRect().size
                    .getHeight());
            // Stopping first keeps repeated calls from stacking bounce actions.
            dustEffect.stopAllActions();
            dustEffect.runAction(ArrowFactory.createBounceAction(scale, 3));
        }
        else {
            if (dustEffect == null) {
                return;
            }
            dustEffect.stopAllActions();
            getSprite().removeChild(dustEffect, true);
            dustEffect = null;
        }
    }

    @Override
    public void moveToParent(CCNode parent) {
        super.moveToParent(parent);
        refreshLayers(parent);
        // Re-add the firework sprite above all other children
        getSprite().removeChild(fireworkSprite, true);
        getSprite().addChild(fireworkSprite, 10000000);
    }

    public void playSparkles() {
        sparkleSprite.setVisible(true);
        // Stopping before running restarts the loop rather than adding a second copy of it.
        sparkleSprite.stopAction(sparkleAction2);
        sparkleSprite.runAction(sparkleAction2);
    }

    public void stopSparkles() {
        if (sparkleSprite.getVisible()) {
            sparkleSprite.stopAction(sparkleAction2);
        }
        sparkleSprite.setVisible(false);
    }

    @Override
    protected void updateVisibility() {
        super.updateVisibility();
        // The icons are refreshed after the superclass has updated visibility.
        updateHatchIcon();
        updateMaxLevelIcon();
    }

    /**
     * Builds the looping sparkle animation.
     */
    public CCAction buildSparkleAction() {
        final CCAnimation animation = new CCAnimation("sparkles", 0.09f, (CCTexture2D[]) null);
        // Adds 8 achievement_sparkles frames at 0.09 s each, looped forever by the action.
        ImageLoader.getInstance().addFrames(animation,
                "Achievements/HUD/achievement_sparkles", 8, "_", 1);
        CCAnimate.action(animation, true);
        CCAction action = CCRepeatForever.action(CCAnimate.action(animation, true));
        action.setTag(NodeTag.BATTLE_SPARKLE_ANIMATION.ordinal());
        return action;
    }

    public void updateAuraState() {
        ArrowTargetFilter filter = ArrowController.getInstance()
                .getTargetFilter();
        // The aura shows for harvested cages the arrow filter targets while hatching, or for
        // growable cages it targets when grow-ready.
        boolean showAura = (getAnimal().isHarvested() && filter
                .shouldTargetAnimalWhileHatching2(getAnimal().getAnimalType()))
                ||
                (getAnimal().isGrowable() && filter
                        .shouldTargetAnimalWhileGrowReady2(getAnimal()
                                .getAnimalType()));
        setAura(showAura);
    }

    public void refreshSparkles() {
        // The sparkles follow the max-level icon's visibility.
        setSparkles(maxLevelIcon != null && maxLevelIcon.getVisible());
    }

    @Override
    protected void registerChangeListener() {
        super.registerChangeListener();
        this.getAnimal().addChangeListener(new ModelChangeListener(this));
    }

    @Override
    protected void captureInitialFrame() {
        this.initialFrame = this.getSprite().displayedFrame();
    }

    @Override
    protected void restoreBaseFrame() {
        // Looks up the cached frame for the current image path, and falls back to the superclass
        // when it is not cached.
        final CCSpriteFrame frame = ImageLoader.getInstance().spriteFrame(getAnimal().getImagePath());
        if (frame == null) {
            TapZooLog.logErrorMessage("AnimalSprite",
                    "restoreInitialFrame() - sprite was null; using super");
            super.restoreBaseFrame();
        }
        else {
            this.getSprite().setDisplayFrame(frame);
        }
    }

    @Override
    public String buildRewardText() {
        GrowableObjectType animalType = data.getGrowableType();
        // Both totals scale with the animal count. For example, a harvest amount of 50 and 10
        // experience at count 3 give "+ 150 <coins>, 30 experience".
        int totalCoinsEarned = animalType.getHarvestAmount() * currentLevel();
        int totalPointsEarned = animalType.getHarvestExperience() * currentLevel();
        return String.format("+ %d " + CurrencyType.coins.names.third
                + ", %d experience", totalCoinsEarned, totalPointsEarned);
    }

    @Override
    public CCSprite getSprite() {
        return sprite;
    }

    public AnimalCage getAnimal() {
        // The host passed to the constructor must be an AnimalCage.
        return (AnimalCage) getHost();
    }

    @Override
    public void setPosition(CGPoint position) {
        super.setPosition(position);
        // Reparenting onto the sprite's own parent also re-adds the firework on top.
        if (sprite.getParent() != null) {
            moveToParent(sprite.getParent());
        }
    }
}
