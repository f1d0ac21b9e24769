package com.vallalix.android.tapzoo.scene;

import com.google.common.collect.Iterators;
import com.vallalix.android.tapzoo.game.BattleUnit;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.util.ActionBuilder;
import com.vallalix.android.tapzoo.util.ActionMode;
import com.vallalix.android.tapzoo.util.Cancelable;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * The card for an enemy in battle.
 */
public class EnemyCard extends CCSprite {
    /** The overall enemy card size. */
    private static final CGSize CARD_SIZE = CGSize.make(110f, 200f);

    /** The center point of the bottom of the card. */
    private static final CGPoint BOTTOM_CENTER =
            CGPoint.ccp(CARD_SIZE.width / 2, 0);

    /** The offset of the enemy stats overlay. */
    private static final CGPoint STATS_OFFSET = CGPoint.ccp(0, -30);
    /** Position of the enemy level label. */
    private static final CGPoint LEVEL_POSITION =
            CGPoint.ccpAdd(STATS_OFFSET, CGPoint.ccp(105, 30));
    /** Position of the enemy name label. */
    private static final CGPoint NAME_POSITION =
            CGPoint.ccpAdd(STATS_OFFSET, CGPoint.ccp(51, 13));

    /** The position of the random element icon. */
    private static final CGPoint TOP_ICON_POSITION =
            CGPoint.ccp(CARD_SIZE.width / 2, CARD_SIZE.height - 30f);
    /** The position of the possible and unknown element icons. */
    private static final CGPoint ICON_POSITION = TOP_ICON_POSITION;
    /**
     * Position of the element bonus icon; the other bonus icons are placed
     * relative to it.
     */
    private static final CGPoint BONUS_ANCHOR =
            CGPoint.ccp(CARD_SIZE.width / 2,
                        (CARD_SIZE.height - 30f) * 0.4f);
    /** Position of the element image when the element bonus is revealed. */
    private static final CGPoint ELEMENT_ICON_POSITION =
            CGPoint.ccpAdd(BONUS_ANCHOR, CGPoint.ccp(0, 25));
    /** Position of the level icon. */
    private static final CGPoint LEVEL_BONUS_POSITION =
            CGPoint.ccpAdd(BONUS_ANCHOR, CGPoint.ccp(0, -75));
    /** Position of the battle bonus icon. */
    private static final CGPoint BATTLE_BONUS_POSITION =
            CGPoint.ccpAdd(BONUS_ANCHOR, CGPoint.ccp(0, 75));

    /** The type of element chosen for the enemy. */
    private ElementType elementType;
    /** If ElementType is possessed, the sprite corresponding to it. */
    private CCSprite elementSprite;

    /** Level bonus icon, null until created. */
    private CCSprite levelBonusSprite;
    /** Battle bonus icon, null until created. */
    private CCSprite battleBonusSprite;

    /** Possible element bonuses for the enemy. */
    private List<CCSprite> elementSprites = new ArrayList<CCSprite>();

    /** The enemy associated with the card. */
    private BattleUnit enemy;

    /** The enemy avatar image. */
    private CCSprite trollSprite;
    /** Semi-transparent overlay for enemy stats. */
    private CCSprite statsOverlay;
    /** The level of the enemy. */
    private CCBitmapFontAtlas levelLabel;
    /** The name of the enemy. */
    private CCBitmapFontAtlas nameLabel;

    /**
     * The random element icon sprite used to show what the enemy element might
     * be while random element bonus cycling is running.
     */
    private CCSprite randomElementSprite;

    /**
     * Sprite shown when the enemy's element is hidden.
     */
    private CCSprite unknownElementSprite;

    /**
     * Element bonus icon, null until created.
     */
    private CCSprite elementBonusSprite;

    /**
     * Constructs an EnemyCard from the given enemy.
     *
     * @param enemy  the enemy shown on this card.
     */
    public EnemyCard(final BattleUnit enemy) {
        // The card is built once per enemy; every icon is created here hidden at opacity 0 and
        // only faded in later, so animations never need to add children mid-battle.
        this.enemy = enemy;

        ImageLoader loader = ImageLoader.getInstance();
        loader.refreshSprite(this, "Battle/battle_troll_bg.png");
        // Only the card background is made invisible; children keep their own opacity, so the
        // avatar and labels still show.
        super.setOpacity(0);

        setContentSize(CARD_SIZE);

        trollSprite = loader.createSprite(enemy.getAvatarPath());
        trollSprite.setAnchorPoint(0.5f, 0);
        trollSprite.setScale(0.5f);
        trollSprite.setPosition(BOTTOM_CENTER);
        addChild(trollSprite);

        statsOverlay = loader.createSprite("Battle/enemy_stats_overlay_2x.png");
        statsOverlay.setScale(0.5f);
        statsOverlay.setAnchorPoint(0, 0);
        statsOverlay.setPosition(STATS_OFFSET);
        addChild(statsOverlay);

        // When the level is hidden the real value is replaced with "?" right after creation.
        levelLabel = CCBitmapFontAtlas.bitmapFontAtlas(
                String.valueOf(enemy.getLevel()), "DroidSans32-White.fnt");
        if (enemy.getBonuses().isLevelHidden()) {
            levelLabel.setString(String.valueOf("?"));
        }
        levelLabel.setAnchorPoint(0.5f, 0.5f);
        levelLabel.setPosition(LEVEL_POSITION);
        levelLabel.setScale(0.5f);
        addChild(levelLabel);

        nameLabel = CCBitmapFontAtlas.bitmapFontAtlas(
                enemy.getName(), "DroidSans32-Black.fnt");
        nameLabel.setAnchorPoint(0.5f, 0.5f);
        nameLabel.setPosition(NAME_POSITION);
        // The name is shrunk to fit the overlay minus a 21 unit margin, but never scaled above
        // 0.4375; for example a 200 wide label on a 179 usable width gets 0.4375, while a 500 wide
        // one gets 179 / 500 = 0.358.
        float usableWidth = statsOverlay.getWidth() - 21f;
        float titleScale = 0.4375f;
        titleScale = Math.min(usableWidth / nameLabel.getBoundingBox().size.width,
                              titleScale);
        nameLabel.setScale(titleScale);
        addChild(nameLabel);

        // random element is not visible
        randomElementSprite = loader
                .createSprite("Battle/enemy_random_element_2x.png");
        randomElementSprite.setScale(0.5f);
        randomElementSprite.setPosition(TOP_ICON_POSITION);
        randomElementSprite.setOpacity(0);
        addChild(randomElementSprite);

        // Each icon is tagged with its element name; findSpriteFor and ensureElementBonus match
        // icons by that tag, so tags must stay unique per element.
        for (final ElementType element : enemy.getElement().getElements()) {
            // one hidden icon per possible element
            final CCSprite sprite =
                    loader.createSprite(element.getImagePath());
            sprite.setPosition(ICON_POSITION);
            sprite.setScale(0.6f);
            sprite.setOpacity(0);
            sprite.setNameTag(element.getName());
            addChild(sprite);
            elementSprites.add(sprite);
        }

        // Used in place of the real icon whenever the enemy's element is hidden, so the cycle ends
        // on it instead of revealing the element.
        unknownElementSprite = loader
                .createSprite("Battle/Elements/element_unknown.png");
        unknownElementSprite.setPosition(ICON_POSITION);
        unknownElementSprite.setScale(0.6f);
        unknownElementSprite.setOpacity(0);
        unknownElementSprite.setNameTag("Unknown");
        addChild(unknownElementSprite);
    }

    /**** Animation support code ****/

    /**
     * If necessary, create the battle bonus sprite and add it to the card.
     * If this is successful, battleBonusSprite will be not null.
     */
    private void ensureBattleBonus() {
        // Created lazily once and reused, so repeated pop in/out calls animate the same sprite.
        if (battleBonusSprite == null) {
            battleBonusSprite = ImageLoader.getInstance()
                    .createSprite("Battle/icon_battlebonus_2x.png");
            battleBonusSprite.setAnchorPoint(0.5f, 0.0f);
            battleBonusSprite.setScale(0.5f);
            battleBonusSprite.setPosition(BATTLE_BONUS_POSITION);
            battleBonusSprite.setOpacity(0);
            addChild(battleBonusSprite);
        }
    }

    /**
     * If necessary, create the level bonus sprite and add it to the card.
     * If this is successful, levelBonusSprite will be not null.
     */
    private void ensureLevelBonus() {
        if (levelBonusSprite == null) {
            levelBonusSprite = ImageLoader.getInstance()
                    .createSprite("Battle/icon_levelbonus_2x.png");
            levelBonusSprite.setScale(0.5f);
            levelBonusSprite.setAnchorPoint(0.5f, 0.0f);
            levelBonusSprite.setPosition(LEVEL_BONUS_POSITION);
            levelBonusSprite.setOpacity(0);
            addChild(levelBonusSprite);
        }
    }

    /**
     * If necessary, create the element bonus sprite and add it to the card.
     * If this is successful, elementBonusSprite will be not null.
     */
    private void ensureElementBonus() {
        // Without a chosen element there is nothing to show; callers detect this through
        // elementBonusSprite still being null.
        if (elementType == null) {
            return;
        }

        if (elementBonusSprite == null) {
            elementSprite = ImageLoader.getInstance()
                    .createSprite(elementType.getImagePath());
            elementSprite.setAnchorPoint(0.5f, 0.0f);
            elementSprite.setPosition(ELEMENT_ICON_POSITION);
            elementSprite.setNameTag(elementType.getName());
            elementSprite.setOpacity(0);
            addChild(elementSprite);

            elementBonusSprite = ImageLoader.getInstance()
                    .createSprite("Battle/icon_elementbonus_2x.png");
            elementBonusSprite.setAnchorPoint(0.5f, 0.0f);
            elementBonusSprite.setScale(0.5f);
            elementBonusSprite.setPosition(BONUS_ANCHOR);
            elementBonusSprite.setOpacity(0);
            addChild(elementBonusSprite);
        } else if (!elementSprite.getNameTag().equals(elementType.getName())) {
            ImageLoader.getInstance().refreshSprite(elementSprite,
                                                    elementType.getImagePath());
            elementSprite.setNameTag(elementType.getName());
        }
    }

    /**
     * Pop in/out the level bonus.
     *
     * @param adding  True if adding bonus, false if removing.
     */
    public ActionBuilder levelBonusAnimation(boolean adding) {
        ensureLevelBonus();

        ActionBuilder builder = new ActionBuilder(ActionMode.SEQUENCE);
        builder.addAction(levelBonusSprite,
                BattleScene.popAnimation(
                        adding, levelBonusSprite.getScale()));
        return builder;
    }

    /**
     * Pop in/out the element picture.
     *
     * @param adding  True if adding bonus, false if removing.
     */
    public ActionBuilder elementSpriteAnimation(boolean adding) {
        ensureElementBonus();
        // Returns null when no element has been chosen yet, so callers must check the result.
        if (elementBonusSprite == null) {
            return null;
        }

        ActionBuilder builder = new ActionBuilder(ActionMode.SEQUENCE);
        builder.addAction(elementSprite,
                BattleScene.popAnimation(
                        adding, elementSprite.getScale()));
        return builder;
    }

    /**
     * Pop in/out the element bonus.
     *
     * @param adding  True if adding bonus, false if removing.
     */
    public ActionBuilder elementBonusAnimation(boolean adding) {
        ensureElementBonus();
        // Returns null when no element has been chosen yet, so callers must check the result.
        if (elementBonusSprite == null) {
            return null;
        }

        ActionBuilder builder = new ActionBuilder(ActionMode.SEQUENCE);
        builder.addAction(elementBonusSprite,
                BattleScene.popAnimation(
                        adding, elementBonusSprite.getScale()));
        return builder;
    }

    /**
     * Pop in/out the battle bonus.
     *
     * @param adding  True if adding bonus, false if removing.
     */
    public ActionBuilder battleBonusAnimation(boolean adding) {
        ensureBattleBonus();
        ActionBuilder builder = new ActionBuilder(ActionMode.SEQUENCE);
        builder.addAction(battleBonusSprite,
                BattleScene.popAnimation(
                        adding, battleBonusSprite.getScale()));
        return builder;
    }

    /**
     * Show the random element cycling animation.  The icons keep cycling
     * until the checker reports true, then the chosen element is revealed.
     *
     * @param selected  Chosen element type, revealed at the end of the
     *                  cycle.
     * @param alarm  Runs after the first icon has faded in.
     * @param treatAsCapture  Checked on every step; once it reports true the
     *                        cycle stops and the chosen element is shown.
     * @param revealer  Runs after the chosen element has been shown.
     */
    public ActionBuilder startRandomCycle(final ElementType selected,
                                          final Runnable alarm,
                                          final Cancelable treatAsCapture,
                                          final Runnable revealer) {
        // Must be set before the cycle starts, since the flash action later reads it through
        // spriteSequenceFrom to know which icon to stop on.
        elementType = selected;
        // cycle endlessly through the element icons in random order
        Iterator<CCSprite> order =
                Iterators.cycle(shuffledCopy(elementSprites));
        // A one-slot array shared with the flash action so both see which icon is currently faded
        // in as it changes step to step.
        CCSprite[] activeHolder = new CCSprite[1];
        RunOnStopAction flasher =
            new CardFlashAction(this, treatAsCapture, activeHolder,
                                revealer, order);

        ActionBuilder builder = new ActionBuilder(ActionMode.SEQUENCE);
        // If the enemy has no possible elements the cycling iterator has no next element and this
        // throws.
        activeHolder[0] = order.next();
        ActionBuilder step = new ActionBuilder(ActionMode.PARALLEL);
        step.addAction(randomElementSprite, CCFadeIn.action(0.2f));
        step.addAction(activeHolder[0], CCFadeIn.action(0.2f));
        builder.appendBuilder(step);
        // The alarm runs only after the first icon has finished fading in, and the flash action
        // takes over after that.
        builder.appendRunnable(alarm);
        builder.appendCallback(flasher);
        return builder;
    }

    /**
     * Icons to step through before the chosen element is shown.
     *
     * @param activeElement  Icon that's currently faded in.
     *
     * @return A list holding the chosen element's icon, empty if that icon
     *     is already showing.
     */
    protected List<CCSprite> spriteSequenceFrom(final CCSprite activeElement) {
        final CCSprite image = findSpriteFor(elementType);
        // Identity comparison: if the cycle already stopped on the chosen icon, no extra step is
        // needed.
        return (activeElement == image)
                ? Arrays.<CCSprite>asList()
                : Arrays.asList(image);
    }

    /**
     * Identify the sprite to show for a given element type.
     *
     * @param forElement  Element to show.
     *
     * @return The sprite to show: the unknown element sprite when the
     *     enemy's element is hidden, null if no icon matches the element.
     */
    protected CCSprite findSpriteFor(final ElementType forElement) {
        // With a hidden element the lookup always yields the unknown icon, whatever element is
        // asked for.
        if (!enemy.getBonuses().isElementHidden()) {
            for (final CCSprite sprite : elementSprites) {
                if (sprite.getNameTag().equals(forElement.getName())) {
                    return sprite;
                }
            }

            ErrorReporter.reportThrowable(new ContinuableException(
                    "Can't find type in sprite list: " + forElement));
            return null;
        }

        return unknownElementSprite;
    }

    /**
     * Fade out the random element icon and the chosen element's icon in
     * parallel.
     */
    public ActionBuilder fadeOutElement() {
        // May be null if the element has no icon, in which case the fade out has no target sprite.
        final CCSprite image = findSpriteFor(elementType);
        final float period = 0.5f;

        ActionBuilder builder = new ActionBuilder(ActionMode.PARALLEL);
        builder.addAction(randomElementSprite, CCFadeOut.action(period));
        builder.addAction(image, CCFadeOut.action(period));
        return builder;
    }

    /**
     * Makes a shuffled copy of the given list, leaving the original
     * order unchanged.
     *
     * @param unordered  List to shuffle.
     *
     * @return Copy of the given list, shuffled into random order.
     */
    protected <T> List<T> shuffledCopy(final List<T> unordered) {
        // The card's own icon list is left in creation order; only the copy is shuffled.
        List<T> working = new ArrayList<T>(unordered);
        Collections.shuffle(working);
        return working;
    }

}
