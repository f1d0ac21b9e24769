/*
 * Builds a full-screen overlay for a battlebook set, with a scrollable column of battle rows on
 * the left and a side panel on the right. The constructor creates every node once, working out
 * relic progress and the three milestone rewards, then calls refresh. draw attaches the nodes to
 * the screen at fixed z-orders, and addRenderables registers the clickable ones with a
 * TouchDispatcher. The side panel has two groups of nodes that are never shown together: relic
 * progress when no row is selected, or the selected battle's requirements, three enemy slots and a
 * next button. selectEntry switches between them through refresh, and setScrollOffset moves the
 * rows. Row clicks reach the listener given to setListener through EntryAddCallback and
 * EntryRemoveCallback, while the side-panel buttons get other ClickAction objects built with this
 * panel.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.game.BattlebookReward;
import com.vallalix.android.tapzoo.game.BattlebookSet;
import com.vallalix.android.tapzoo.game.BattlebookTheme;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GameObjectType;
import com.vallalix.android.tapzoo.touch.ClickAction;
import com.vallalix.android.tapzoo.touch.TouchDispatcher;
import com.vallalix.android.tapzoo.touch.ToggleSprite;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Shows a {@link BattlebookSet}: its battles, relic progress and rewards.
 */
public class DragonBookPanel extends OverlayView {
    /**
     * Nominal side-panel size. The info layer, recommended title and next button are placed from
     * it relative to the portrait's bottom-left corner; for example, the info layer's centre sits
     * 250 - 62 = 188 units above that corner.
     */
    private static final CGSize PANEL_SIZE = CGSize.make(187, 250);
    /**
     * Holds the last value passed to setScrollOffset and starts at 0. In this class it is only
     * read back through getScrollOffset; each row lays itself out from the value it is given.
     */
    private float scrollOffset;
    /**
     * The row whose battle fills the side panel, or null for the relic progress view. It changes
     * only in selectEntry, which then calls refresh.
     */
    private BattleRowPanel selected = null;
    /**
     * Rows in battle order. A row's position in this list is the index passed as the first
     * argument of its click actions.
     */
    private final List<BattleRowPanel> entries = new ArrayList<BattleRowPanel>();
    /**
     * Package-visible so the entry callbacks can read it. It stays null until setListener is
     * called, and row clicks are dropped until then.
     */
    BattleListener listener;

    /**
     * One instance is shared by every row. The row index, battle progress and set travel as click
     * arguments rather than being held in the callback.
     */
    private ClickAction onEntryAdd = new EntryAddCallback(this);
    private ClickAction onEntryRemove = new EntryRemoveCallback(this);

    // Side panel click callbacks
    private ClickAction onNextClick = new ItemListener(this);
    /**
     * refresh rebinds these to the slot and next buttons on each selection. Buy clicks carry the
     * enemy type and the battle unit, breed clicks carry only the enemy type, next clicks carry
     * the unit, and train and no-op clicks carry nothing.
     */
    private ClickAction onBuyClick = new PairListener(this);
    private ClickAction onTrainClick = new CompleteListener(this);
    private ClickAction onBreedClick = new PairRemovedListener(this);
    private ClickAction onNoopClick = new NullListener(this);

    /**
     * The player's grid, which refresh searches for a cage matching each enemy type of the
     * selected battle.
     */
    private final GameGrid player;
    /**
     * Full-screen backdrop in the theme colour, drawn at z 0 under everything else.
     */
    private final CCColorLayer backgroundLayer;
    /**
     * Covers the strip from y = 261 to the top of the screen; a 320-high screen gives a 59-high
     * band. It sits at z 9 above the rows and is registered to absorb touches there.
     */
    private final CCColorLayer headerLayer;
    private final CCSprite background;
    private final CCSprite titleSprite;
    private final CCSprite backButton;

    /**
     * Background sprite of the side panel.
     */
    private final CCSprite portrait;

    /**
     * Translucent white box (alpha 200) behind the requirement text, 157 units wide (187 - 30) and
     * 80 high. Its relative anchor point lets the position given below be its centre.
     */
    private final CCColorLayer infoPanelLayer;

    /**
     * Relic bar background panel.
     */
    private final CCSprite rewardPanel;

    /**
     * Relic progress bar.
     */
    private final CCSprite progressBack, progressMiddle, progressTop;

    /**
     * Relic progress labels.
     */
    private final CCSprite levelIcon;
    private final CCBitmapFontAtlas levelLabel;
    private final CCSprite countIcon1;
    private final CCBitmapFontAtlas countLabel1;
    /**
     * Null unless at least one reward has been won. The same holds for check2 and check3 with two
     * and three rewards. addChildNode and setNodesVisible skip nulls, so the mark is simply
     * absent.
     */
    private final CCSprite check1;
    private final CCSprite dragonIcon1;
    /**
     * Null unless the matching reward is inline, and likewise for border2 and border3.
     */
    private final CCSprite border1;
    private final CCSprite countIcon2;
    private final CCBitmapFontAtlas countLabel2;
    private final CCSprite check2;
    private final CCSprite dragonIcon2;
    private final CCSprite border2;
    private final CCSprite dragonIcon3;
    private final CCSprite border3;
    private final CCSprite check3;

    /**
     * Status and description elements.
     */
    private final String activeText;
    /**
     * Both are image paths, not display text. refresh loads the title path into statusIcon when no
     * row is selected and the subtitle path otherwise.
     */
    private final String inactiveText;
    private final CCSprite statusIcon;
    private final CCBitmapFontAtlas requirementLabel;
    /**
     * Null unless the set has an expiry and is locked; setWarningText does nothing in that case.
     */
    private final CCBitmapFontAtlas warningLabel;

    /**
     * Bounds of the scrollable battle list.
     */
    private final CGRect bounds;

    /**
     * Requirement lines of the selected battle.
     */
    private final CCBitmapFontAtlas noRequirementsLabel;

    /**
     * Bullet icons for the requirement lines.
     */
    private final CCSprite[] gemSprites;

    private final CCSprite recommendedTitle;

    /**
     * Portrait icons for slots.
     */
    private final ToggleSprite[] slotDragons;
    /**
     * Portrait icon borders for slots.
     */
    private final CCSprite[] slotBorders;
    /**
     * Action buttons for dragon portrait slot icons.
     */
    private final ToggleSprite[] slotButtons;

    /**
     * Next button for the selected battle.
     */
    private final ToggleSprite nextButton;

    // ================================== Constructor ==================
    public DragonBookPanel(CGSize screenSize, BattlebookSet battlebookSet,
            GameGrid userGrid) {
        // Colours, frame, panel, relic and status images all come from the set definition's theme.
        final BattlebookTheme theme = battlebookSet.getDefinition().getTheme();
        this.player = userGrid;

        backgroundLayer = CCColorLayer.node(theme.getBgColor(),
                screenSize.width, screenSize.height);
        headerLayer = CCColorLayer.node(theme.getBgColor(), screenSize.width,
                screenSize.height - 261);
        headerLayer.setPosition(0, 261);

        // The frame is loaded against the screen size and centred on the screen.
        background = ImageLoader.getInstance().loadSprite(
                theme.getFramePath(), screenSize, false);
        background.setPosition(screenSize.width / 2, screenSize.height / 2);

        titleSprite = ImageLoader.getInstance().createSprite(
                battlebookSet.getDefinition().getTitleImagePath());
        titleSprite.setScale(0.5f);
        titleSprite.setAnchorPoint(0.5f, 0);
        titleSprite.setPosition(screenSize.width / 2,
                screenSize.height - 35);

        // Anchored at its top-left corner, 4 units in from the screen's top-left. draw adds it
        // only when the back-button feature toggle is enabled.
        backButton = ImageLoader.getInstance().createSprite("UIElements/back_1_not_rotated.png");
        backButton.setAnchorPoint(0.0f, 1.0f);
        backButton.setPosition(4.0f, screenSize.height - 4.0f);

        portrait = ImageLoader.getInstance()
                .createSprite(theme.getPanelPath());
        portrait.setScale(0.5f);
        portrait.setAnchorPoint(0, 0);
        // The side panel's bottom-left corner is 197 units from the right edge; a 480-wide screen
        // puts it at x 283. Most side-panel positions below are taken from this point.
        portrait.setPosition(screenSize.width - 197, 10);

        infoPanelLayer = CCColorLayer.node(
                ccColor4B.ccc4(255, 255, 255, 200), PANEL_SIZE.width - 30, 80);
        infoPanelLayer.setRelativeAnchorPoint(true);
        infoPanelLayer.setAnchorPoint(0.5f, 0.5f);
        infoPanelLayer.setPosition(portrait.getPosition().x
                + (PANEL_SIZE.width / 2), portrait.getPosition().y
                + PANEL_SIZE.height - 62);

        // Origin for the relic progress group; a 480-wide screen gives x 301 and y 22.
        final float relicBarOffsetX = screenSize.width - 179;
        final float relicBarOffsetY = +22;
        rewardPanel = ImageLoader.getInstance().createSprite(
                "Battlebook/reward_panel_2x.png");
        rewardPanel.setPosition(relicBarOffsetX, relicBarOffsetY);
        rewardPanel.setAnchorPoint(0, 0);
        rewardPanel.setScale(0.5f);

        // Set relic bar progress
        int relicsNum = battlebookSet.getRelicsCollected();
        int goalNum = battlebookSet.getDefinition().getTotalRelics();
        // Fraction of relics collected; 4 of 8 gives 0.5. It is used only to crop the middle bar
        // layer.
        float scale = ((float) relicsNum) / ((float) goalNum);

        progressBack = ImageLoader.getInstance().createSprite(
                "Battlebook/progressbar_back_2x.png");
        progressBack.setPosition(relicBarOffsetX + 20, 47 + relicBarOffsetY);
        progressBack.setAnchorPoint(0.5f, 0);
        progressBack.setScale(0.5f);

        progressMiddle = ImageLoader.getInstance().createSprite(
                "Battlebook/progressbar_middle_2x.png");
        progressMiddle.setPosition(relicBarOffsetX + 20, 47 + relicBarOffsetY);
        progressMiddle.setAnchorPoint(0.5f, 0);
        progressMiddle.setScale(0.5f);
        CGRect middleRect = CGRect.make(progressMiddle.getTextureRect());
        // Crops the middle layer to that fraction. With scale 0.5 and a 100-high texture, the rect
        // height becomes 50 and origin.y 50, so the rect keeps the last 50 rows of the texture.
        // The bottom anchor keeps the bar's base fixed while its height changes.
        float originalHeight = middleRect.size.height;
        middleRect.size.height = originalHeight * scale;
        middleRect.origin.y = originalHeight * (1 - scale);
        progressMiddle.setTextureRect(middleRect);

        progressTop = ImageLoader.getInstance().createSprite(
                "Battlebook/progressbar_top_2x.png");
        progressTop.setPosition(relicBarOffsetX + 20, 47 + relicBarOffsetY);
        progressTop.setAnchorPoint(0.5f, 0);
        progressTop.setScale(0.5f);

        // Shown at the top of the bar with the current relic count; the label sits 21 units to the
        // icon's left.
        levelIcon = ImageLoader.getInstance().createSprite(
                theme.getRelicImagePath(true));
        levelIcon.setPosition(relicBarOffsetX + 33,
                relicBarOffsetY + 199);
        levelIcon.setScale(0.3f);
        levelLabel = CCBitmapFontAtlas.bitmapFontAtlas(
                String.valueOf(relicsNum),
                "DroidSans32-Black.fnt");
        levelLabel.setPosition(
                relicBarOffsetX + 33 - 21, relicBarOffsetY + 199);
        levelLabel.setScale(0.65f);

        countIcon1 = ImageLoader.getInstance().createSprite(
                theme.getRelicImagePath(true));
        countIcon1.setPosition(relicBarOffsetX + 89, relicBarOffsetY + 67);
        countIcon1.setScale(0.3f);
        // Milestone thresholds use integer division: 10 relics give 3 here and (10 * 2) / 3 = 6
        // for the second label. The third milestone has no count label.
        countLabel1 = CCBitmapFontAtlas.bitmapFontAtlas(
                String.valueOf(goalNum / 3), "DroidSans32-Black.fnt");
        countLabel1.setPosition(
                relicBarOffsetX + 89 - 22, relicBarOffsetY + 67);
        countLabel1.setScale(0.65f);
        // Check marks follow the number of rewards won: one or more ticks the first milestone, two
        // or more the second, three or more the third.
        if (battlebookSet.getRewardsWon() >= 1) {
            check1 = ImageLoader.getInstance().createSprite(
                    "Battlebook/icon_checkmark_72x73_2x.png");
            check1.setPosition(relicBarOffsetX + 89 - 10, relicBarOffsetY
                    + 67 + 5);
            check1.setScale(0.5f);
        } else {
            check1 = null;
        }
        // Reads rewards 0, 1 and 2, so the definition must list at least three; List.get throws on
        // a missing index.
        final BattlebookReward reward1 = battlebookSet.getDefinition()
                .getRewards().get(0);
        dragonIcon1 = ImageLoader.getInstance().createSprite(
                reward1.getImagePath());
        dragonIcon1.setPosition(relicBarOffsetX + 123, relicBarOffsetY + 74);
        dragonIcon1.setScale(0.5f * reward1.getScale());
        // An inline reward gets a border drawn over its icon at z 8, one z-level above the icon.
        if (reward1.isInline()) {
            border1 = ImageLoader.getInstance().createSprite(
                    "Battle/icon_dragon_border_2x.png");
            border1.setPosition(dragonIcon1.getPosition());
            border1.setScale(0.25f);
        } else {
            border1 = null;
        }
        countIcon2 = ImageLoader.getInstance().createSprite(
                theme.getRelicImagePath(true));
        countIcon2.setPosition(relicBarOffsetX + 89,
                relicBarOffsetY + 113);
        countIcon2.setScale(0.3f);
        countLabel2 = CCBitmapFontAtlas.bitmapFontAtlas(
                String.valueOf((goalNum * 2) / 3), "DroidSans32-Black.fnt");
        countLabel2.setPosition(
                relicBarOffsetX + 89 - 22, relicBarOffsetY + 113);
        countLabel2.setScale(0.65f);
        if (battlebookSet.getRewardsWon() >= 2) {
            check2 = ImageLoader.getInstance().createSprite(
                    "Battlebook/icon_checkmark_72x73_2x.png");
            check2.setPosition(relicBarOffsetX + 89 - 10, relicBarOffsetY
                    + +113 + 5);
            check2.setScale(0.5f);
        } else {
            check2 = null;
        }
        final BattlebookReward reward2 = battlebookSet.getDefinition()
                .getRewards().get(1);
        dragonIcon2 = ImageLoader.getInstance().createSprite(
                reward2.getImagePath());
        dragonIcon2.setPosition(relicBarOffsetX + 123,
                relicBarOffsetY + 120);
        dragonIcon2.setScale(0.5f * reward2.getScale());
        if (reward2.isInline()) {
            border2 = ImageLoader.getInstance().createSprite(
                    "Battle/icon_dragon_border_2x.png");
            border2.setPosition(dragonIcon2.getPosition());
            border2.setScale(0.25f);
        } else {
            border2 = null;
        }
        final BattlebookReward reward3 = battlebookSet.getDefinition()
                .getRewards().get(2);
        dragonIcon3 = ImageLoader.getInstance().createSprite(
                reward3.getImagePath());
        dragonIcon3.setPosition(relicBarOffsetX + 99, relicBarOffsetY + 177);
        // The third reward is drawn 1.5 times larger than the first two, and its border is
        // enlarged to match.
        dragonIcon3.setScale(0.5f * reward3.getScale() * 1.5f);
        if (reward3.isInline()) {
            border3 = ImageLoader.getInstance().createSprite(
                    "Battle/icon_dragon_border_2x.png");
            border3.setPosition(dragonIcon3.getPosition());
            border3.setScale(0.25f * 1.5f);
        } else {
            border3 = null;
        }
        if (battlebookSet.getRewardsWon() >= 3) {
            check3 = ImageLoader.getInstance().createSprite(
                    "Battlebook/icon_checkmark_72x73_2x.png");
            // The third check is centred on the reward icon itself, unlike the first two, which
            // sit beside their count labels.
            check3.setPosition(dragonIcon3.getPosition());
            check3.setScale(0.5f);
        } else {
            check3 = null;
        }

        activeText = theme.getTitlePath();
        inactiveText = theme.getSubtitlePath();
        statusIcon = ImageLoader.getInstance().createSprite(activeText);
        statusIcon.setPosition(relicBarOffsetX + 74, relicBarOffsetY + 232);
        statusIcon.setScale(0.5f);

        // Description and expiry warning
        final boolean requiresWarning = battlebookSet
                .hasExpiry()
                && battlebookSet.isLocked();

        // Shows the set description. It is raised to a y offset of 31 when the red warning line
        // sits below it at 12; otherwise it sits at 20.
        requirementLabel = CCBitmapFontAtlas.bitmapFontAtlas(
                battlebookSet.getDefinition().getDescription(), "DroidSans32-Black.fnt");
        requirementLabel.setPosition(relicBarOffsetX + 74, relicBarOffsetY
                + (requiresWarning ? 31 : 20));
        requirementLabel.setScale(0.25f);

        if (requiresWarning) {
            // Starts with the set's status text; setWarningText can replace it later.
            warningLabel = CCBitmapFontAtlas.bitmapFontAtlas(
                    battlebookSet.getStatusText(), "DroidSans32-White.fnt");
            warningLabel.setColor(ccColor3B.ccRED);
            warningLabel.setPosition(relicBarOffsetX + 74, relicBarOffsetY
                    + 12);
            warningLabel.setScale(0.4f);
        } else {
            warningLabel = null;
        }

        // Battle buttons.
        bounds = CGRect.make(CGPoint.ccp(10, 10), CGSize.make(
                screenSize.width - 220 - 10, 250));
        
        // Rows are built before any scrolling. Each gets index = entries.size() before it is
        // added, so indices run from 0 to n-1 in battle order.
        for (BattleProgress2 p : battlebookSet.getBattles()) {
            final int index = entries.size();
            BattleRowPanel pb = new BattleRowPanel(p, false, index,
                    screenSize);
            BattlebookSet set = p.getProgress();
            // Both buttons carry the index, the battle and that battle's own set, in the order the
            // entry callbacks cast their arguments.
            pb.getFightButton().setAction(onEntryAdd, index, p, set);
            pb.getBackground().setAction(onEntryRemove, index, p, set);
            entries.add(pb);
        }

        // Replaced in refresh by the selected battle's requirement lines joined with newlines. The
        // top-left anchor makes extra lines grow downward from this point.
        noRequirementsLabel = CCBitmapFontAtlas.bitmapFontAtlas(
                "No requirements", "DroidSans32-Black.fnt");
        noRequirementsLabel.setPosition(
                relicBarOffsetX + 20, relicBarOffsetY + 210);
        noRequirementsLabel.setAnchorPoint(0, 1);
        noRequirementsLabel.setScale(0.3f);

        // Six bullets spaced 11.15 units apart, starting 6 below the label's top and 10 to its
        // left. Bullet 2, for example, sits 28.3 units below the label top, beside the third text
        // line.
        gemSprites = new CCSprite[6];
        for (int i = 0; i < gemSprites.length; i++) {
            gemSprites[i] = ImageLoader.getInstance().createSprite(
                    "Battlebook/bullet_gem_2x.png");
            gemSprites[i].setScale(0.5f);
            gemSprites[i].setPosition(noRequirementsLabel.getPosition().x - 10,
                    noRequirementsLabel.getPosition().y - 6 - i * 11.15f);
        }

        recommendedTitle = ImageLoader.getInstance().createSprite(
                "Battlebook/title_recommendeddragons_2x.png");
        recommendedTitle.setScale(0.5f);
        recommendedTitle.setPosition(portrait.getPosition().x
                + PANEL_SIZE.width / 2, portrait.getPosition().y
                + PANEL_SIZE.height / 2 + 5);

        slotDragons = new ToggleSprite[3];
        slotBorders = new CCSprite[3];
        slotButtons = new ToggleSprite[3];
        // Three enemy slots 54 units apart, starting 40 units in from the panel's left edge. Each
        // button sits 40 units below its slot, and the border shares the slot's position.
        for (int i = 0; i < slotDragons.length; i++) {
            slotDragons[i] = new ToggleSprite(
                    "Battle/icon_dragon_slot_2x.png");
            slotDragons[i].setScale(0.4f);
            slotDragons[i].setPosition(
                    portrait.getPosition().x + 40 + 54 * i,
                    portrait.getPosition().y + 90);

            slotBorders[i] = ImageLoader.getInstance().createSprite(
                    "Battle/icon_dragon_border_2x.png");
            slotBorders[i].setScale(0.4f);
            slotBorders[i].setPosition(slotDragons[i].getPosition());

            slotButtons[i] = new ToggleSprite(
                    "Battlebook/btn_buy_mini_2x.png");
            slotButtons[i].setScale(0.5f);
            slotButtons[i].setPosition(slotDragons[i].getPosition().x,
                    slotDragons[i].getPosition().y - 40);
        }

        // Centred on the panel width, 20 units above the portrait's bottom edge.
        nextButton = new ToggleSprite("Battlebook/btn_next_2x.png");
        nextButton.setScale(0.5f);
        nextButton.setPosition(portrait.getPosition().x
                + PANEL_SIZE.width / 2, portrait.getPosition().y + 20);
        
        // Applies the initial visibility, the relic view because nothing is selected yet, before
        // draw attaches any node.
        refresh();
    }

    // ================================= Rendering =================
    private void addChildNode(CCNode sprite, int drawOrder) {
        // Optional nodes such as checks, borders and the warning label may be null and are
        // skipped, so draw needs no null checks.
        if (sprite != null) {
            screen.addChild(sprite, drawOrder);
        }
    }

    /**
     * Null entries are skipped for the same optional nodes, so both visibility lists can name them
     * without checks.
     */
    private void setNodesVisible(boolean show, CCNode... nodes) {
        for (CCNode n : nodes) {
            if (n != null) {
                n.setVisible(show);
            }
        }
    }

    /**
     * Updates the side panel for the current selection: relic progress when
     * nothing is selected, otherwise the selected battle's requirements and
     * recommended dragons.
     */
    private void refresh() {
        // Captured once and used for both the group switch and the status icon choice at the end.
        boolean selectedIsNull = selected == null;

        // Marks the selected row active and rebuilds the requirement text on every refresh. Each
        // line, including the last, ends with a newline.
        if (selected != null) {
            selected.setActive(true);
            StringBuilder builder = new StringBuilder();
            for (String line : selected.getUnit().getBattle()
                    .getRequirementTexts()) {
                builder.append(line).append("\n");
            }
            noRequirementsLabel.setString(builder.toString());
        }

        // The two groups are switched as exact opposites, so a node added to one list must also go
        // into the other list with the opposite flag.
        if (selectedIsNull) {
            setNodesVisible(true, rewardPanel, progressBack, progressMiddle,
                    progressTop, levelIcon, levelLabel, countIcon1,
                    countLabel1, check1, dragonIcon1, border1, countIcon2,
                    countLabel2, check2, dragonIcon2, border2, dragonIcon3,
                    border3, check3,
                    requirementLabel, warningLabel);
            setNodesVisible(false, infoPanelLayer, noRequirementsLabel,
                    recommendedTitle, nextButton);
            for (int i = 0; i < 3; i++) {
                setNodesVisible(false, slotButtons[i], slotBorders[i],
                        slotDragons[i]);
            }
        } else {
            setNodesVisible(false, rewardPanel, progressBack, progressMiddle,
                    progressTop, levelIcon, levelLabel, countIcon1,
                    countLabel1, check1, dragonIcon1, border1, countIcon2,
                    countLabel2, check2, dragonIcon2, border2, dragonIcon3,
                    border3, check3, requirementLabel,
                    warningLabel);
            setNodesVisible(true, infoPanelLayer, noRequirementsLabel,
                    recommendedTitle, nextButton);
            for (int i = 0; i < 3; i++) {
                setNodesVisible(true, slotButtons[i], slotBorders[i],
                        slotDragons[i]);
            }
        }
        // All bullets are hidden first so a battle with fewer requirements than the last one shown
        // leaves no leftover bullets.
        for (CCSprite sprite : gemSprites) {
            sprite.setVisible(false);
        }

        if (selected != null) {
            // Shows one bullet per requirement line at the same index, so a battle may list at
            // most the six bullets created.
            for (int i = 0; i < selected.getUnit().getBattle()
                    .getRequirementTexts().size(); i++) {
                gemSprites[i].setVisible(true);
            }
            // Slot i shows enemy i at level 0, so the battle must list at least three enemies.
            List<AnimalType> slotUnits = selected.getUnit().getBattle()
                    .getEnemies();
            for (int i = 0; i < 3; i++) {
                ImageLoader.getInstance().loadSpriteCached(slotDragons[i],
                        slotUnits.get(i).getSpriteForLevel(0, true));
                // With no cage for the enemy, the slot shows breed, buy or not-available. With a
                // cage, it shows the max-train badge for an adult or the train button otherwise.
                AnimalCage building = player.findBuilding(slotUnits.get(i));
                if (building == null) {
                    if (slotUnits.get(i).isBreedable()) {
                        ImageLoader.getInstance().loadSpriteCached(
                                slotButtons[i],
                                "Battlebook/btn_breed_mini_2x.png");
                        slotDragons[i].setAction(onBreedClick, slotUnits.get(i));
                        slotButtons[i].setAction(onBreedClick, slotUnits.get(i));
                    } else if (!slotUnits.get(i).hasUnlockCondition()
                            || slotUnits.get(i).isAvailable()
                            || ZooActivity.instance.getUserState().containsItem((GameObjectType) slotUnits.get(i))) {
                        // Buy dragon.
                        ImageLoader.getInstance().loadSpriteCached(
                                slotButtons[i],
                                "Battlebook/btn_buy_mini_2x.png");
                        // The type is buyable when it has no unlock condition, is available, or is
                        // already an item in the user state.
                        slotDragons[i].setAction(onBuyClick, slotUnits.get(i), selected.getUnit());
                        slotButtons[i].setAction(onBuyClick, slotUnits.get(i), selected.getUnit());
                    } else {
                        // Not available.
                        ImageLoader.getInstance().loadSpriteCached(
                                slotButtons[i],
                                "Battlebook/SetSpecific/badge_notavailable_2x.png");
                        slotDragons[i].setAction(onNoopClick);
                        slotButtons[i].setAction(onNoopClick);
                    }
                }
                // Fully trained
                else if (building.isAdult()) {
                    // An adult's slot and button both get the no-op action, so clicks do nothing.
                    ImageLoader.getInstance().loadSpriteCached(
                            slotButtons[i],
                            "Battlebook/badge_maxtrain_mini_2x.png");
                    slotDragons[i].setAction(onNoopClick);
                    slotButtons[i].setAction(onNoopClick);
                } else {
                    ImageLoader.getInstance().loadSpriteCached(
                            slotButtons[i], "Battlebook/btn_train_mini_2x.png");
                    // Train actions are bound with no arguments, unlike breed and buy.
                    slotDragons[i].setAction(onTrainClick);
                    slotButtons[i].setAction(onTrainClick);
                }
            }
            // Only the texture reflects whether the unit is playable. The action is bound in both
            // cases, so a click on the grey button still reaches onNextClick with the unit.
            if (selected.getUnit().isPlayable()) {
                ImageLoader.getInstance().loadSpriteCached(nextButton,
                        "Battlebook/btn_next_2x.png");
            } else {
                ImageLoader.getInstance()
                .loadSpriteCached(
                        nextButton,
                        "Battlebook/btn_next_grayscale_2x.png");
            }
            nextButton.setAction(onNextClick, selected.getUnit());
        }

        // Uses the value captured at the top, so the status icon matches the group just shown.
        ImageLoader.getInstance().refreshSprite(statusIcon,
                (selectedIsNull ? activeText : inactiveText));
    }

    /**
     * Registers rows (fight button, then background), the next button, and each slot's button and
     * portrait. Borders and the back button are not registered here.
     */
    public void addRenderables(TouchDispatcher dispatch) {
        // Header layer takes touches without an action
        dispatch.addCallbackTarget(headerLayer, TouchDispatcher.NO_OP);
        for (BattleRowPanel row : entries) {
            dispatch.addTarget(row.getFightButton());
            dispatch.addTarget(row.getBackground());
        }
        dispatch.addTarget(nextButton);
        for (int i = 0; i < 3; i++) {
            dispatch.addTarget(slotButtons[i]);
            dispatch.addTarget(slotDragons[i]);
        }
    }

    @Override
    protected void draw() {
        // Z-order runs: backdrop 0, portrait 5, info layer, reward panel and requirement text 6,
        // most content 7, checks and borders 8, header, top bar layer and third check 9, frame,
        // title and status icon 10, back button 11.
        addChildNode(backgroundLayer, 0);
        addChildNode(headerLayer, 9);
        addChildNode(background, 10);
        addChildNode(titleSprite, 10);
        if (FeatureToggle.BackButtons.enabled) {
            addChildNode(backButton, 11);
        }

        // Each row attaches its own nodes to the screen.
        for (BattleRowPanel pb : entries) {
            pb.attachTo(screen);
        }

        addChildNode(portrait, 5);
        addChildNode(infoPanelLayer, 6);
        addChildNode(statusIcon, 10);

        addChildNode(rewardPanel, 6);
        // Back, middle and top bar layers share one position and stack at z 7, 8 and 9, so the
        // cropped middle layer sits between the two full layers.
        addChildNode(progressBack, 7);
        addChildNode(progressMiddle, 8);
        addChildNode(progressTop, 9);
        addChildNode(levelIcon, 7);
        addChildNode(levelLabel, 7);
        addChildNode(countIcon1, 7);
        addChildNode(countLabel1, 7);
        addChildNode(check1, 8);
        addChildNode(dragonIcon1, 7);
        addChildNode(border1, 8);
        addChildNode(countIcon2, 7);
        addChildNode(countLabel2, 7);
        addChildNode(check2, 8);
        addChildNode(dragonIcon2, 7);
        addChildNode(border2, 8);
        addChildNode(dragonIcon3, 7);
        addChildNode(border3, 8);
        addChildNode(check3, 9);
        addChildNode(requirementLabel, 7);
        addChildNode(warningLabel, 7);

        addChildNode(noRequirementsLabel, 6);

        for (CCSprite sprite : gemSprites) {
            addChildNode(sprite, 7);
        }

        addChildNode(recommendedTitle, 7);

        for (int i = 0; i < 3; i++) {
            addChildNode(slotDragons[i], 7);
            addChildNode(slotBorders[i], 7);
            addChildNode(slotButtons[i], 7);
        }
        addChildNode(nextButton, 7);
    }
    
    /**
     * The back button is not registered in addRenderables, so touch handling for it is left to the
     * caller that reads it here.
     */
    public CCSprite getBackButton() {
        return backButton;
    }

    /**
     * Sets the current scroll offset.
     * 
     * @param f
     *            scroll offset.
     */
    public void setScrollOffset(float f) {
        // Stores the offset and has each row lay itself out at that offset.
        this.scrollOffset = f;
        for (BattleRowPanel pb : entries) {
            pb.layout(f);
        }
    }

    // ================================= Behaviors =================
    /**
     * Sets an event listener that receives user-interface events.
     * 
     * @param listener
     *            The listener to set.
     */
    public void setListener(BattleListener listener) {
        this.listener = listener;
    }

    /**
     * Selects a new row panel.
     */
    public void selectEntry(BattleRowPanel row) {
        // Selecting the row already selected does nothing. The old row is deactivated before the
        // switch, and passing null returns the panel to the relic view.
        if (selected != row) {
            if (selected != null) {
                selected.setActive(false);
            }
            this.selected = row;
            refresh();
        }
    }

    /**
     * Sets the warning text to display to the user.
     */
    public void setWarningText(String text) {
        // Does nothing when the constructor created no warning label.
        if (warningLabel != null) {
            warningLabel.setString(text);
        }
    }

    public float getContentWidth() {
        // 51 + 60 * (n - 1) for n rows; 4 rows give 231. With no rows the sum is -9, which the max
        // raises to 0.
        return Math.max(51 + 60 * (entries.size() - 1), 0);
    }

    public CGRect getBounds() {
        return bounds;
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    public List<BattleRowPanel> getEntries() {
        // Callers cannot add or remove rows through this view, but the rows themselves can still
        // be changed.
        return Collections.unmodifiableList(entries);
    }
}
