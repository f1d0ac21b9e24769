/*
 * Builds and runs the game's heads-up display layer: a top level bar with an experience fill, a
 * currency bar with coin, star and point counts, sale and value pack badges with sparkle loops,
 * speaker toggles, toast and message panels, promo buttons, and a column of side indicator panels.
 * The constructor creates sprites in a fixed order because later pieces are positioned from
 * earlier ones. It then registers each tappable sprite with a TouchRouter that receives the
 * touches this layer claims from the dispatcher. Changes arrive through callbacks: sound flags
 * swap the speaker sprites, player changes refresh badges and queue label updates on the GL
 * thread, and arrow target changes toggle a bouncing arrow beside the bottom-right icon. Sizes
 * pass through one cached UI scale factor shared by every instance.
 */
package com.vallalix.android.tapzoo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.dialog.ValuePackDialog;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.ArrowController;
import com.vallalix.android.tapzoo.game.ArrowTargetFilter;
import com.vallalix.android.tapzoo.game.ExperienceTable;
import com.vallalix.android.tapzoo.game.FlagObserver;
import com.vallalix.android.tapzoo.game.ObservableFlags;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.PlayerListener;
import com.vallalix.android.tapzoo.game.PopupRules;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.scene.ArrowFactory;
import com.vallalix.android.tapzoo.scene.NodeTag;
import com.vallalix.android.tapzoo.scene.SpriteCache;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.ScreenHelper;
import com.vallalix.android.tapzoo.util.TapZooLog;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.HashMap;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class HudLayer extends CCLayer implements FlagObserver, PlayerListener {
    /**
     * Cached UI scale shared by every instance; -1 marks it as not yet computed, and getUiScale
     * fills it on first use, so any value at or below zero triggers a computation.
     */
    private static float uiScale = -1;

    CCSprite currencyBar;
    CCSprite bottomRightIcon;

    // Labels on top of the HUD
    CCBitmapFontAtlas coinsLabel;
    CCBitmapFontAtlas gemsLabel;
    CCBitmapFontAtlas secondaryLabel;
    CCBitmapFontAtlas experienceLabel;
    CCBitmapFontAtlas levelLabel;

    CCSprite speakerOnSprite;
    CCSprite speakerOffSprite;
    CCSprite toastPanel;
    CCSprite messagePanel;
    CCBitmapFontAtlas toastLabel;
    CCBitmapFontAtlas messageLabel;

    public CCSprite promoIcon;

    public CCSprite saleBadge;
    public CCSprite saleSparkles;
    private CCAction saleSparkleAction;
    private CCSprite pulseEffect;
    public CCSprite coinSaleBadge;
    public CCSprite gemSaleBadge;

    public CCSprite topHud;

    public CCSprite bottomHud;

    private CCSprite vallaLixButton;
    private CCSprite promoBanner;
    CCSprite badgeBar;

    private CCSprite valuePackIcon;
    CCSprite valuePackSparkles;
    private CCAction valuePackSparkleAction;
    /**
     * Level seen at the last popup check; setPlayer seeds it so attaching a player is not treated
     * as a level change.
     */
    private int lastLevel;
    protected Runnable clickHandler;
    /**
     * Set by setBottomIconSprite; while true, updatePulse keeps the bouncing arrow hidden whatever
     * the arrow target filter says.
     */
    private boolean pulseSuppressed = false;
    /**
     * A position inside the toast and message panels, since both labels are added as children of
     * those panels rather than of this layer.
     */
    private final static CGPoint toastPosition = CGPoint.ccp(430, 35);

    ZooActivity activity;
    private TimedBoost saleState;
    public TouchRouter touchHandler;
    /**
     * Captured once from the director in the constructor; all layout in this class reads this one
     * snapshot.
     */
    private final CGSize screenSize;

    /**
     * Bottom-right icon sprites keyed by image name, filled by getOrCreateSprite so switching
     * icons reuses sprites instead of loading them again.
     */
    public HashMap<String, CCSprite> spriteCache;

    /**
     * Sound flags whose lock state decides which of the two speaker sprites is visible.
     */
    final ObservableFlags soundSettings;
    protected AchievementHud progressPanel;
    protected BattleIndicator rewardsPanel;

    CrossbreedingIndicator eventPanel;
    NurseryIndicator giftPanel;

    PlayerData player;

    private AnimalContextMenu rewardPanel;

    /**
     * Builds the whole HUD and wires its touch targets and listeners; the side panels form a
     * column that starts below the bottom HUD strip and steps down by each panel's height plus two
     * paddings.
     */
    public HudLayer(ZooActivity activity, BillingService billingService,
            ObservableFlags soundSettings, TimedBoost saleEvent) {
        this.activity = activity;
        this.saleState = saleEvent;

        touchHandler = new TouchRouter(this);

        screenSize = CCDirector.sharedDirector().winSize();

        spriteCache = new HashMap<String, CCSprite>();

        // Order matters. Labels are offset from currencyBar, topHud and bottomHud. promoIcon
        // stacks on bottomRightIcon. refreshPromoBanner and layoutSaleBadge read
        // vallaLixButton's position.
        createHudSprites();
        createLabels();
        createBottomRightIcon();
        createSpeakerButtons();
        createToastPanel();
        createMessagePanel();
        createPromoIcon();

        createVallaLixButton();

        refreshPromoBanner();

        layoutSaleBadge();

        // One factory instance serves the value pack icon and all three sale badges, so taps on
        // any of them go through the same object.
        DialogFactoryOwnerBound dialogFactory = new DialogFactoryOwnerBound(this, activity, saleEvent, billingService);
        // The promo icon is wired to a TestMenuDialogFactory, not to the shared dialogFactory
        // above.
        touchHandler.addHandler(promoIcon, new TestMenuDialogFactory(this, activity));

        // Priority 2 with swallowing enabled, so a touch this layer claims in ccTouchesBegan is
        // not passed on to delegates further down the dispatch order.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 2, true);
        this.soundSettings = soundSettings;
        soundSettings.addObserver(this);
        // Called once directly so the speaker sprites match the current flags before any change
        // notification arrives; it has to follow the assignment above because
        // refreshSpeakerButtons reads soundSettings.
        onFlagsChanged();

        // Top of the panel column: one padding in from the left, and at the screen height minus
        // bottomHud's height minus three paddings.
        CGPoint origin = CGPoint.ccp(getPadding(), screenSize.height - (bottomHud.getHeight() + getPadding() * 3));

        progressPanel = new AchievementHud(activity, this, origin, getUiScale() * 2f);

        // Each next slot sits below the previous panel by that panel's height plus two paddings;
        // with a UI scale of 1 and a 40-unit tall panel, the step is 40 + 8 = 48.
        CGPoint nextPosition = CGPoint.ccpSub(origin, CGPoint.ccp(0,
                progressPanel.getHeight() + getPadding() * 2));

        rewardsPanel = new BattleIndicator(activity, this, nextPosition,
                getUiScale() * 2f);
        rewardsPanel.showRelicHunter();

        nextPosition = CGPoint.ccpSub(nextPosition, CGPoint.ccp(0,
                rewardsPanel.getHeight() + getPadding() * 2));

        eventPanel = new CrossbreedingIndicator(activity, this, nextPosition, getUiScale());
        // Both indicators receive the same position, so they share one slot of the column.
        giftPanel = new NurseryIndicator(activity, this, nextPosition, getUiScale());

        // The value pack slot is measured down from giftPanel using saleBadge's height, which is
        // why layoutSaleBadge has to run earlier in this constructor.
        nextPosition = CGPoint.ccpSub(giftPanel.getPosition(), CGPoint.ccp(0,
                saleBadge.getHeight() + getPadding() * 2));

        placeValuePack(nextPosition);
        touchHandler.addHandler(valuePackIcon, dialogFactory);

        // Visibility here depends on the activity's player level, because the player field is not
        // filled until setPlayer.
        refreshValuePack();
        touchHandler.addHandler(saleBadge, dialogFactory);
        touchHandler.addHandler(coinSaleBadge, dialogFactory);
        touchHandler.addHandler(gemSaleBadge, dialogFactory);

        // Absorb any touches that occur on the HUD
        touchHandler.addHandler(currencyBar, PurchasableListDialog2.noOpRunnable);
        touchHandler.addHandler(topHud, PurchasableListDialog2.noOpRunnable);
        touchHandler.addHandler(badgeBar, PurchasableListDialog2.noOpRunnable);

        touchHandler.addHandler(vallaLixButton, new GemGamesDialogFactory(this, activity));

        // Sale state changes and arrow target changes both reach this layer through small adapter
        // objects constructed with it.
        saleEvent.addListener(new HudChangeListener(this));
        ArrowController.getInstance().addObserver(new EventForwarder(this));
    }

    /**
     * Single-space text lets the label exist now and be filled later by a setter; it is positioned
     * from bottomHud, not from the currency bar.
     */
    private CCBitmapFontAtlas createBlankGoldLabel(int x, int y, float smallDroidLabelSize) {
        return createGoldBarLabel(" ", x, y, smallDroidLabelSize);
    }

    /**
     * Positions relative to currencyBar, so that sprite must already be placed; the scale works
     * out to 1.25 times the UI scale, e.g. 1.875 at a UI scale of 1.5.
     */
    private CCBitmapFontAtlas createGoldLabel(String text, int x, int y, float textScale) {
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, "DroidSans32-Gold.fnt");
        label.setPosition(CGPoint.ccpAdd(currencyBar.getPosition(), CGPoint.ccp(x, y)));
        label.setScale(getUiScale() * .9375f / .75f);
        return label;
    }

    /**
     * Anchors the sprite at its top-left corner with the top edge one padding plus its own height
     * above the screen bottom; both speaker sprites go through here, so they share one spot and
     * differ only by visibility.
     */
    private void placeHudSprite(CCSprite sprite, boolean clickOnlyOn) {
        sprite.setAnchorPoint(0, 1);
        sprite.setScale(getUiScale());
        sprite.setPosition(CGPoint.ccp(getPadding(), getPadding() + sprite.getHeight()));
        addChild(sprite);
        touchHandler.addHandler(sprite, new FlagSetterTask(this, clickOnlyOn));
    }

    /**
     * Requires the XPromo toggle, a stored "messageTitle" entry starting with "XPromoDisplay-" and
     * a non-null "messageText" entry before the package check runs on its second token.
     */
    private boolean shouldShowXPromo(HashMap<String, String> latestPromo) {
        if (!FeatureToggle.XPromo.enabled) {
            return false;
        }
        String messageTitle = latestPromo.get("messageTitle");
        String messageText = latestPromo.get("messageText");

        boolean showPromo = messageTitle != null && messageTitle.startsWith("XPromoDisplay-")
                && messageText != null;

        // Only reached when messageText is non-null. Its second space-separated token is matched
        // against installed package name suffixes; a text with fewer than two tokens shows no promo.
        return showPromo && messageText.split(" ").length > 1
                && isPackageInstalled(messageText.split(" ")[1]);
    }

    /**
     * The sparkles copy the icon's anchor and position at twice its scale, so placeValuePack must
     * set those before calling this; they start hidden.
     */
    private void createValuePackSparkles() {
        valuePackSparkleAction = createValuePackSparkleAction();
        valuePackSparkles = SpriteCache.getInstance().makeSprite(
                "Achievements/HUD/achievement_sparkles_1.png");
        valuePackSparkles.setNameTag(NodeTag.ACHIEVEMENT_SPARKLE_SPRITE.name());
        valuePackSparkles.setAnchorPoint(valuePackIcon.getAnchorPoint());
        valuePackSparkles.setScale(valuePackIcon.getScale() * 2f);
        valuePackSparkles.setPosition(valuePackIcon.getPosition());
        valuePackSparkles.setVisible(false);
    }

    /**
     * The sale badge and its sparkles show only while the timed boost is active, and in that case
     * the sparkle loop is restarted through showSaleSparkles.
     */
    final void refreshSaleBadge() {
        boolean shouldShow = saleState.isBoostActive();
        saleBadge.setVisible(shouldShow);
        if (shouldShow) {
            showSaleSparkles();
        }

        saleSparkles.setVisible(shouldShow);
    }

    /**
     * Toggles the value pack icon and its sparkle loop together, based on ValuePackDialog.canShow
     * for the player's level; on hide, the loop is stopped before the sparkle sprite is hidden.
     */
    private void refreshValuePack() {
        // check if we will show the value Pack to the user
        if (ValuePackDialog.canShow(IapProduct.VALUE_PACK, activity.getPlayer().getLevel())) {
            valuePackIcon.setVisible(true);
            valuePackSparkles.setVisible(true);
            showValuePackSparkles();
        } else {
            valuePackIcon.setVisible(false);
            hideValuePackSparkles();
            valuePackSparkles.setVisible(false);
        }
    }

    /**
     * Creates the top-right sale badge with its top edge 90 scaled units plus one padding below
     * the top of the promo banner if one exists, otherwise below the VallaLix button, so both must
     * already be built. Its scale is set before createSaleSparkles because the sparkles copy it.
     */
    private void layoutSaleBadge() {
        saleBadge = ImageLoader.getInstance().createSprite("UIElements/sale-badge.png");
        saleBadge.setAnchorPoint(1, 1);

        if (promoBanner == null) {
            saleBadge.setPosition(screenSize.width - getPadding(),
                vallaLixButton.getPosition().y - scaled(90) - getPadding());
        } else {
            saleBadge.setPosition(screenSize.width - getPadding(),
                    promoBanner.getPosition().y - scaled(90) - getPadding());
        }

        saleBadge.setScale(getUiScale());
        createSaleSparkles();
        refreshSaleBadge();
        addChild(saleBadge);
        addChild(saleSparkles);
    }

    private void createLabels() {
        coinsLabel = createRightGoldLabel(scaledRound(140));
        addChild(coinsLabel);

        secondaryLabel = createRightGoldLabel(scaledRound(374));
        addChild(secondaryLabel);

        gemsLabel = createRightGoldLabel(scaledRound(600));
        addChild(gemsLabel);

        // Offset from bottomHud rather than the currency bar because createBlankGoldLabel goes
        // through createGoldBarLabel; at a UI scale of 1.5, -43 becomes -64.5, which Math.round
        // turns into -64.
        experienceLabel = createBlankGoldLabel(scaledRound(183), scaledRound(-43), 16.5f);
        addChild(experienceLabel, 5);

        // createLeftGoldLabel first places the label relative to the currency bar; the next line
        // replaces that with an offset from topHud.
        levelLabel = createLeftGoldLabel(scaledRound(75));
        levelLabel.setPosition(CGPoint.ccpAdd(topHud.getPosition(), CGPoint.ccp(scaled(75),
                scaled(-45))));
        addChild(levelLabel, 4);
    }

    /**
     * All bar sprites are anchored at their top-left corners; the z-orders put bottomHud at 0, the
     * experience fill at 1 and topHud at 2, so the fill is drawn between the two layers.
     */
    private void createHudSprites() {
        topHud = ImageLoader.getInstance().createSprite("UIElements/hud_level_top_2x.png");
        topHud.setAnchorPoint(0, 1);
        topHud.setScale(getUiScale());
        topHud.setPosition(CGPoint.ccp(0, screenSize.height));
        addChild(topHud, 2);

        bottomHud = ImageLoader.getInstance().createSprite("UIElements/hud_level_bottom_2x.png");
        bottomHud.setAnchorPoint(0, 1);
        bottomHud.setScale(getUiScale());
        bottomHud.setPosition(topHud.getPosition());
        addChild(bottomHud, 0);

        badgeBar = ImageLoader.getInstance().createSprite("UIElements/hud_level_fill_2x.png");
        badgeBar.setAnchorPoint(0, 1);
        badgeBar.setScale(getUiScale());
        // topHud must be positioned first, since the fill's start, end and height all come from
        // it; updateHud later sets the ratio from player experience.
        updateBadgeBar(0.5f);
        addChild(badgeBar, 1);

        currencyBar = ImageLoader.getInstance().createSprite("UIElements/hud_currency_2x.png");
        currencyBar.setAnchorPoint(0, 1);
        currencyBar.setScale(getUiScale());
        // The currency bar starts where topHud ends horizontally, flush with the top of the
        // screen.
        currencyBar.setPosition(CGPoint.ccp(topHud.getWidth(), screenSize.height));
        addChild(currencyBar);

        coinSaleBadge = ImageLoader.getInstance().createSprite("UIElements/sale-badge.png");
        coinSaleBadge.setAnchorPoint(currencyBar.getAnchorPoint());
        coinSaleBadge.setScale(getUiScale());
        coinSaleBadge.setPosition(CGPoint.ccpAdd(currencyBar.getPosition(), CGPoint.ccp(
                scaled(160), -scaled(5))));
        // The per-currency sale badges start fully transparent, yet they are still added and later
        // given touch handlers in the constructor.
        coinSaleBadge.setOpacity(0);
        addChild(coinSaleBadge, 6);

        gemSaleBadge = ImageLoader.getInstance().createSprite("UIElements/sale-badge.png");
        gemSaleBadge.setAnchorPoint(currencyBar.getAnchorPoint());
        gemSaleBadge.setScale(getUiScale());
        gemSaleBadge.setPosition(CGPoint.ccpAdd(currencyBar.getPosition(), CGPoint.ccp(
                scaled(370), -scaled(5))));
        gemSaleBadge.setOpacity(0);
        addChild(gemSaleBadge, 6);
    }

    /**
     * Stacks a second icon above bottomRightIcon, so that sprite must exist first; the top edge
     * sits one padding plus both icon heights plus 5 above the bottom, leaving a 5-unit gap, and
     * both starting coordinates are overwritten.
     */
    private void createPromoIcon() {
        promoIcon = ImageLoader.getInstance().createSprite("UIElements/2x_bottomrighticon1.png");
        promoIcon.setAnchorPoint(0, 1);
        promoIcon.setScale(getUiScale());
        CGPoint position = CGPoint.ccp(screenSize.width, screenSize.height);
        position.x = screenSize.width - getPadding() - promoIcon.getWidth();
        position.y = getPadding() + bottomRightIcon.getHeight() + promoIcon.getHeight() + 5;
        promoIcon.setPosition(position);
        // Whether the icon shows comes from ZooConfig.showPromoIcon, read once here.
        promoIcon.setVisible(ZooConfig.showPromoIcon);
        addChild(promoIcon);
    }

    /**
     * The top edge is one icon height plus one padding above the bottom, and the left edge is one
     * icon width plus one padding in from the right, putting the icon one padding from both edges.
     */
    private void createBottomRightIcon() {
        bottomRightIcon = ImageLoader.getInstance().createSprite("UIElements/2x_bottomrighticon1.png");
        bottomRightIcon.setScale(getUiScale());
        bottomRightIcon.setAnchorPoint(0, 1);
        bottomRightIcon.setPosition(CGPoint.ccp(
                screenSize.width - getPadding() - bottomRightIcon.getWidth(),
                getPadding() + bottomRightIcon.getHeight()));
        addChild(bottomRightIcon);
    }

    private void createToastPanel() {
        toastPanel = ImageLoader.getInstance().createSprite("UIElements/toast_background_2x.png");
        toastPanel.setScale(getUiScale());
        toastPanel.setAnchorPoint(0, 0);
        // Parked 110 scaled units below the bottom edge instead of being hidden; hideToast moves
        // it back to this spot.
        toastPanel.setPosition(0, -scaled(110));
        toastLabel = CCBitmapFontAtlas.bitmapFontAtlas(" ", "DroidSans32-Black.fnt");
        toastLabel.setAnchorPoint(0.5f, 0.5f);
        // The fixed label scale is not multiplied by the UI scale, because the parent panel is
        // already scaled by it.
        toastLabel.setScale(0.666666666666667f);
        toastLabel.setPosition(toastPosition);
        toastPanel.addChild(toastLabel);
        addChild(toastPanel);
    }

    private void createMessagePanel() {
        messagePanel = ImageLoader.getInstance().createSprite("UIElements/toast_background_2x.png");
        messagePanel.setScale(getUiScale());
        messagePanel.setAnchorPoint(0, 0);
        // Unlike the toast panel, this panel sits at the screen origin and is shown and hidden
        // through visibility alone.
        messagePanel.setPosition(0, 0);
        messagePanel.setVisible(false);
        messageLabel = CCBitmapFontAtlas.bitmapFontAtlas(" ", "DroidSans32-Black.fnt");
        messageLabel.setAnchorPoint(0.5f, 0.5f);
        messageLabel.setScale(0.666666666666667f);
        messageLabel.setPosition(toastPosition);
        messagePanel.addChild(messageLabel);
        addChild(messagePanel);
    }

    /**
     * Placed at the top right, one padding below the currency bar's height from the top edge, at
     * 1.15 times the usual UI scale.
     */
    private void createVallaLixButton() {
        vallaLixButton = ImageLoader.getInstance().createSprite("UIElements/btn_vallalix_2x.png");
        vallaLixButton.setScale(getUiScale() * 1.15f);
        vallaLixButton.setAnchorPoint(0, 1);
        vallaLixButton.setPosition(screenSize.getWidth()
                - vallaLixButton.getWidth() - getPadding(), screenSize.getHeight()
                - currencyBar.getHeight() - getPadding());

        // Show the button only if the feature is enabled and we have games to show
        if (!FeatureToggle.XPromo.enabled || activity.getGemGames() == null
                || activity.getGemGames().isEmpty()) {
            vallaLixButton.setVisible(false);
        } else {
            vallaLixButton.setVisible(true);
        }
        addChild(vallaLixButton);
    }

    /**
     * Refreshes the promo banner icon display based on the current state of the
     * cross promo settings.
     */
    private void refreshPromoBanner() {
        // Stores the activity's current promo message first, so the key values read on the next
        // line already include it.
        recordPromoDisplay();
        HashMap<String, String> latestPromo = loadPromoMessage();
        if (shouldShowXPromo(latestPromo)) {
            // The message text is split on spaces: the first token names the banner image under
            // UIElements/ and the whole token array goes to LinkDialogFactory; for "banner.png
            // game", the image loaded is "UIElements/banner.png".
            final String[] data = latestPromo.get("messageText").split(" ");
            final String messageTitle = latestPromo.get("messageTitle");
            promoBanner = ImageLoader.getInstance().createSprite("UIElements/" + data[0]);
            promoBanner.setScale(getUiScale());
            promoBanner.setAnchorPoint(1, 1);
            promoBanner.setVisible(true);
            // Starts from the VallaLix button's top-left point, moves x to one padding from the
            // right edge to suit the banner's top-right anchor, and drops y by one padding plus
            // the button's height.
            CGPoint pos = vallaLixButton.getPosition();
            pos.x = screenSize.getWidth() - getPadding();
            pos.y -= getPadding() + vallaLixButton.getHeight();
            promoBanner.setPosition(pos);
            addChild(promoBanner);
            touchHandler.addHandler(promoBanner, new LinkDialogFactory(this, activity, messageTitle, data));
        } else if (promoBanner != null) {
            promoBanner.setVisible(false);
        }
    }

    /**
     * Returns every key-value pair from the default game database; shouldShowXPromo reads only its
     * "messageTitle" and "messageText" entries.
     */
    private HashMap<String, String> loadPromoMessage() {
        return GameDatabase.getDefaultInstance().getKeyValues();
    }

    /**
     * Saves the activity's text under its title as the key, and only when the title carries the
     * "XPromoDisplay-" prefix and the text is non-null.
     */
    private void recordPromoDisplay() {
        String messageTitle = activity.getMessageTitle();
        String messageText = activity.getMessageText();
        if (messageTitle != null && messageTitle.startsWith("XPromoDisplay-")
                && messageText != null) {
            GameDatabase db = GameDatabase.getDefaultInstance();
            db.putKeyValue(messageTitle, messageText);
        }
    }

    private void createSpeakerButtons() {
        speakerOnSprite = ImageLoader.getInstance().createSprite("UIElements/2x_speaker_on_resized.png");
        speakerOffSprite = ImageLoader.getInstance().createSprite("UIElements/2x_speaker_on_resized-off.png");
        placeHudSprite(speakerOnSprite, true);
        placeHudSprite(speakerOffSprite, false);
    }

    /**
     * When the flags are locked the "on" sprite shows, otherwise the "off" sprite, so exactly one
     * of the two is visible after each call.
     */
    private void refreshSpeakerButtons() {
        boolean isLocked = soundSettings.isLocked();
        speakerOffSprite.setVisible(!isLocked);
        speakerOnSprite.setVisible(isLocked);
    }

    /**
     * Built like the value pack sparkles but tied to saleBadge, whose anchor, scale and position
     * must be final before this runs.
     */
    private void createSaleSparkles() {
        saleSparkleAction = createSaleSparkleAction();
        saleSparkles = SpriteCache.getInstance().makeSprite(
                "Achievements/HUD/achievement_sparkles_1.png");
        saleSparkles.setNameTag(NodeTag.ACHIEVEMENT_SPARKLE_SPRITE.name());
        saleSparkles.setAnchorPoint(saleBadge.getAnchorPoint());
        saleSparkles.setScale(saleBadge.getScale() * 2f);
        saleSparkles.setPosition(saleBadge.getPosition());
        saleSparkles.setVisible(false);
    }

    /**
     * Creates a blank label in the black font, offset from the currency bar.
     */
    private CCBitmapFontAtlas createRightGoldLabel(int x) {
        return createBlackLabel(" ", x, scaledRound(-36), 16.5f);
    }

    /**
     * Positions relative to currencyBar; the scale is the UI scale times 0.4375 / 0.75, about
     * 0.583, so a UI scale of 1.5 gives 0.875.
     */
    private CCBitmapFontAtlas createBlackLabel(String text, int x, int y,
            float textScale) {
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, "DroidSans32-Black.fnt");
        label.setPosition(CGPoint.ccpAdd(currencyBar.getPosition(), CGPoint.ccp(x, y)));
        label.setScale(getUiScale() * 0.4375f / 0.75f);
        return label;
    }

    /**
     * Shows a bouncing arrow beside bottomRightIcon when the filter targets that button, the pulse
     * is not suppressed and the zoo view is not editing; otherwise any existing arrow is hidden
     * and its actions are stopped.
     */
    private void updatePulse(ArrowTargetFilter filter) {
        if (filter.shouldTargetMenuButton2() && !pulseSuppressed
                && !activity.getZooView().isEditing()) {
            float size = bottomRightIcon.getHeight();
            // Created the first time it is needed and reused for the life of the layer.
            if (pulseEffect == null) {
                pulseEffect = ArrowFactory.createArrow(size, 2);
                pulseEffect.setVisible(false);
                addChild(pulseEffect);
            }
            // Position and bounce are reset only on the hidden-to-visible change, so repeated
            // calls while the arrow shows leave the running animation alone.
            if (!pulseEffect.getVisible()) {
                // x moves left by 5 percent of the arrow's scaled length, and y drops half the
                // icon's height from its top-left anchor, which puts the arrow level with the
                // icon's middle.
                pulseEffect.setPosition(CGPoint.ccpAdd(
                        bottomRightIcon.getPosition(), CGPoint.ccp(
                                -0.05f * ArrowFactory.scaleLength(size),
                                -bottomRightIcon.getHeight() / 2)));
                pulseEffect.stopAllActions();
                pulseEffect.runAction(ArrowFactory.createBounceAction(size, 2));
                pulseEffect.setVisible(true);
            }
        } else if (pulseEffect != null) {
            pulseEffect.setVisible(false);
            pulseEffect.stopAllActions();
        }
    }

    /**
     * The sparkles are created after the icon's anchor, position and scale are set, because
     * createValuePackSparkles copies them.
     */
    private void placeValuePack(CGPoint nextPosition) {
        valuePackIcon = ImageLoader.getInstance().createSprite("UIElements/icon_hud_valuepack_2x.png");
        valuePackIcon.setAnchorPoint(0, 1);
        valuePackIcon.setPosition(nextPosition);
        valuePackIcon.setScale(getUiScale());
        createValuePackSparkles();
        addChild(valuePackIcon);
        addChild(valuePackSparkles);
    }

    /**
     * Creates a blank label in the gold font, offset from the currency bar.
     */
    private CCBitmapFontAtlas createLeftGoldLabel(int x) {
        // The -48 offset is relative to currencyBar until a caller moves the label, as
        // createLabels does for levelLabel.
        return createGoldLabel(" ", x, scaledRound(-48), 16.5f);
    }

    /**
     * Gold font at the smaller 0.4375 / 0.75 scale, positioned from bottomHud's top-left anchor.
     */
    private CCBitmapFontAtlas createGoldBarLabel(String text, int x, int y,
            float fontScale) {
        CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(text, "DroidSans32-Gold.fnt");
        label.setPosition(CGPoint.ccpAdd(bottomHud.getPosition(), CGPoint.ccp(x, y)));
        label.setScale(getUiScale() * 0.4375f / 0.75f);
        return label;
    }

    /**
     * Shows part of the fill texture by cropping its texture rect instead of scaling it. The bar
     * runs from 70 scaled units past topHud's left edge to its right edge, and pct spans only the
     * last 130 units. With a UI scale of 1 and a 600-wide topHud: start 70, end 600, activeEnd
     * 470, visibleWidth = 130 * pct + 400, so 0.5 gives 465 and 1.0 gives 530.
     */
    private void updateBadgeBar(float pct) {
        CGPoint position = topHud.getPosition();
        float start = position.x + scaled(70);
        float end = position.x + topHud.getWidth();
        float activeEnd = end - scaled(130);
        float vertical = position.y + scaled(12);
        CGSize texSize = badgeBar.getTexture().getBitmapContentSize();
        // Dividing by the UI scale turns screen units into texture pixels, since the sprite is
        // drawn scaled.
        float visibleWidth = ((end - activeEnd) * pct + activeEnd - start) / getUiScale();
        // Taking the rect from the right end of the texture keeps the texture's right edge in view
        // as the bar grows.
        float left = texSize.width - visibleWidth;
        badgeBar.setAnchorPoint(0, 1);
        badgeBar.setPosition(start, vertical);
        badgeBar.setTextureRect(CGRect.make(left, 0, visibleWidth, texSize.height));
    }

    /**
     * Rewrites every currency and level label from the player field, so setPlayer must have run
     * first.
     */
    void updateHud(final int newLevel) {
        // At 100,000,000 coins or more, the coins label is recreated with 13.5 instead of 16.5;
        // either way it is rebuilt blank, and the setCoinsText call below refills it.
        if (player.getCoins() >= 100000000L) {
            resizeCoinsLabel(13.5f);
        } else {
            resizeCoinsLabel(16.5f);
        }
        setCoinsText(TimeFormatter.formatNumber(player.getCoins()));
        setSecondaryText(TimeFormatter.formatNumber(player.getStars()));
        setGemsText(TimeFormatter.formatNumber(player.getPoints()));

        long experience = player.getExperience();

        // Set values for the end of a badge bar if at max level.
        if (experience >= ExperienceTable.getInstance().getMaxExperience()) {
            setExperienceText(TimeFormatter.formatNumber(experience));
            updateBadgeBar(1.0f);
        } else {
            long levelExperience = player.getLevelProgress();

            // Otherwise set the text for exp and set bar to correct pct.
            setExperienceText(TimeFormatter.formatNumber(experience));
            // Float division; the ratio goes to updateBadgeBar, where 1.0 fills the bar to
            // topHud's right edge.
            updateBadgeBar((float) experience / (float) levelExperience);
        }

        setLevelText(TimeFormatter.formatNumber(newLevel));
    }

    /**
     * Posts a DialogLauncher to the main thread after the delay PopupRules gives for this level,
     * and only when that level has a popup.
     */
    private void showLevelPopup(int level) {
        if (PopupRules.getInstance().hasPopup(level)) {
            ZooActivity.postToMainDelayed(new DialogLauncher(this), PopupRules.getInstance().getPopupDelay(level));
        }
    }

    private void setSecondaryText(String text) {
        secondaryLabel.setString(text);
    }

    private void setGemsText(String text) {
        gemsLabel.setString(text);
    }

    /**
     * Lists installed applications and compares the part of each package name after its last dot
     * with the argument; a name with no dot gives lastIndexOf -1, so the whole name is compared.
     * Each package name is also logged under "XPROMO".
     */
    private boolean isPackageInstalled(String packagePrefix) {
        PackageManager pm = activity.getPackageManager();
        List<ApplicationInfo> packages = pm
                .getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            TapZooLog.logInfo("XPROMO", packageInfo.packageName);
            String packageSuffix = packageInfo.packageName
                    .substring(packageInfo.packageName.lastIndexOf(".") + 1);
            if (packageSuffix != null && packageSuffix.length() > 0
                    && packageSuffix.equals(packagePrefix)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Swaps the icon shown inside bottomRightIcon: removeAllChildren(true) detaches the previous
     * icon with cleanup, then the cached or new sprite is added. The pulse flag is stored first
     * because refreshValuePackPosition reruns updatePulse, which reads it.
     */
    public CCSprite setBottomIconSprite(String spriteName, boolean pulseSuppressed) {
        this.pulseSuppressed  = pulseSuppressed;

        bottomRightIcon.removeAllChildren(true);

        CCSprite sprite = getOrCreateSprite(spriteName);
        sprite.setNameTag(spriteName);
        bottomRightIcon.addChild(sprite);
        refreshValuePackPosition();
        return sprite;
    }

    /**
     * Must run before onPlayerChanged or updateHud, since both read the player field; seeding
     * lastLevel from the player keeps this call from counting as a level change.
     */
    public void setPlayer(PlayerData player) {
        this.player = player;
        lastLevel = player.getLevel();
        player.addListener(this);
        // Refresh labels to have correct values.
        onPlayerChanged();
    }

    /**
     * Creates the repeating sparkle animation for the sale badge.
     */
    public CCAction createSaleSparkleAction() {
        // Eight frames at 0.09 seconds each make a 0.72-second shine, followed by a 3-second
        // pause, so each cycle of the endless loop lasts 3.72 seconds; ShowOverlayTask and
        // HideOverlayTask run at its start and end.
        CCAnimation anim = new CCAnimation("achievement sparkles", 0.09f,
                (CCTexture2D[]) null);
        ImageLoader.getInstance().addFrames(anim,
                "Achievements/HUD/achievement_sparkles", 8, "_", 1);
        ShowOverlayTask showTask = new ShowOverlayTask(this);
        HideOverlayTask hideTask = new HideOverlayTask(this);
        CCRepeatForever shine = CCRepeatForever.action(CCSequence.actions(showTask,
                CCAnimate.action(anim, true), hideTask, CCDelayTime.action(3)));
        // The tag is the ordinal of NodeTag.SALE_SPARKLE, so reordering that enum changes the tag
        // value.
        shine.setTag(NodeTag.SALE_SPARKLE.ordinal());
        return shine;
    }

    /**
     * Shows sparkles on the value pack icon.
     */
    public void showValuePackSparkles() {
        // Stopping the action before running it again restarts the same action instance from its
        // start instead of adding it while it is still running.
        valuePackSparkles.setVisible(true);
        hideValuePackSparkles();
        valuePackSparkles.runAction(valuePackSparkleAction);
    }

    protected void hideValuePackSparkles() {
        // Only stops the loop; the sparkle sprite's visibility is left to the caller.
        valuePackSparkles.stopAction(valuePackSparkleAction);
    }

    /**
     * Creates the repeating sparkle animation for the value pack icon.
     */
    public CCAction createValuePackSparkleAction() {
        // Same 3.72-second cycle as the sale sparkles, but without a tag and bracketed by
        // ShowBadgeTask and HideBadgeTask.
        CCAnimation anim = new CCAnimation("achievement sparkles", 0.09f,
                (CCTexture2D[]) null);
        ImageLoader.getInstance().addFrames(anim,
                "Achievements/HUD/achievement_sparkles", 8, "_", 1);
        ShowBadgeTask showTask = new ShowBadgeTask(this);
        HideBadgeTask hideTask = new HideBadgeTask(this);
        return CCRepeatForever.action(CCSequence.actions(showTask,
                CCAnimate.action(anim, true), hideTask, CCDelayTime.action(3)));
    }

    public void hideMessagePanel() {
        messagePanel.setVisible(false);
    }
    public void hideToast() {
        // Stops any running slide and parks the toast panel below the screen again, 110 scaled
        // units down.
        toastPanel.stopAllActions();
        toastPanel.setPosition(0, -scaled(110));
    }

    /**
     * Refreshes the sale badge, value pack and relic hunter panel at once, checks for a level
     * popup, then queues the label update on the GL thread with the level read at the start.
     */
    @Override
    public void onPlayerChanged() {
        int newLevel = player.getLevel();
        refreshSaleBadge();
        refreshValuePack();

        rewardsPanel.showRelicHunter();

        if (lastLevel != newLevel && player.isNew()) {
            lastLevel = newLevel;

            if (player.isNew()) {
                showLevelPopup(newLevel);
            }
        }
        // The labels are updated on the GL thread rather than here.
        ZooActivity.performGLTask(new TabSelectTask(this, newLevel));
    }

    @Override
    public void onFlagsChanged() {
        refreshSpeakerButtons();
    }

    public TouchRouter getTouchHandler() {
        return touchHandler;
    }

    /**
     * One padding is 4 scaled units, e.g. 6 at a UI scale of 1.5.
     */
    float getPadding() {
        return scaled(4);
    }

    /**
     * Called with each new arrow target filter; the bouncing arrow follows it through updatePulse.
     */
    void onArrowTargetChanged(ArrowTargetFilter filter) {
        updatePulse(filter);
    }

    /**
     * Re-evaluates the bouncing arrow against the arrow controller's current filter.
     */
    public void refreshValuePackPosition() {
        updatePulse(ArrowController.getInstance().getTargetFilter());
    }

    float scaled(float value) {
        return getUiScale() * value;
    }

    /**
     * Math.round rounds halves upward, so at a UI scale of 1.5 an input of -43 gives -64 and 43
     * gives 65.
     */
    int scaledRound(float f) {
        return Math.round(scaled(f));
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        return touchHandler.handleTouchBegan(event);
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        return touchHandler.handleTouchEnded(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        return true;
    }

    /**
     * Posts an EnableStateTask with the flag to the activity's main thread instead of running it
     * on the calling thread.
     */
    public void runOnActivity(boolean enabled) {
        activity.postToMain(new EnableStateTask(this, activity, enabled));
    }

    /**
     * The hit test covers only the currency bar's bounding box, not the other HUD sprites.
     */
    public boolean containsPoint(float x, float y) {
        CGRect boundingBox = currencyBar.getBoundingBox();
        return boundingBox.contains(x, y);
    }

    /**
     * Makes the sparkle sprite visible, then stops and reruns the loop so it starts from its first
     * step.
     */
    public void showSaleSparkles() {
        saleSparkles.setVisible(true);
        hideSaleSparkles();
        saleSparkles.runAction(saleSparkleAction);
    }

    /**
     * Replaces the coins label with a new blank one at the same offset, detaching the old one
     * without cleanup; callers must set the text again afterwards, as updateHud does.
     */
    public void resizeCoinsLabel(float textScale) {
        removeChild(coinsLabel, false);
        coinsLabel = createBlackLabel(" ", scaledRound(140), scaledRound(-36), textScale);
        addChild(coinsLabel);
    }

    /**
     * Keeps the runnable and registers it as bottomRightIcon's tap handler in the touch router.
     */
    public void setClickAction(Runnable runnable) {
        clickHandler = runnable;
        touchHandler.addHandler(bottomRightIcon, runnable);
    }

    protected void hideSaleSparkles() {
        saleSparkles.stopAction(saleSparkleAction);
    }

    /**
     * Updates the label containing the number of coins.
     */
    public void setCoinsText(String text) {
        coinsLabel.setString(text);
    }

    /**
     * Updates the label containing the number of experience points.
     */
    public void setExperienceText(String text) {
        experienceLabel.setString(text);
    }

    /**
     * Updates the label containing the level.
     */
    public void setLevelText(String text) {
        levelLabel.setString(text);
    }

    /**
     * The panel stays visible until hideMessagePanel is called.
     */
    public void showMessage(String text) {
        messageLabel.setString(text);
        messagePanel.setVisible(true);
    }

    /**
     * The context menu is created on first use and reused afterwards; the toast is parked off
     * screen before the menu is shown for the cage.
     */
    public void showRewardPanel(AnimalCage target) {
        if (rewardPanel == null) {
            rewardPanel = new AnimalContextMenu(activity);
            addChild(rewardPanel);
            rewardPanel.setScale(getUiScale());
        }
        hideToast();
        rewardPanel.show(target);
    }

    /**
     * Runs a LabelSlideAnimator for the text through the GL resource helper rather than on the
     * calling thread.
     */
    public void runOnGlThread(String text) {
        GLResourceHelper.sharedHelper().perform(new LabelSlideAnimator(this, text));
    }

    /**
     * New sprites are centered in bottomRightIcon's own unscaled space, hence the division by the
     * UI scale; the 2.1 and 1.9 divisors put them slightly left of and above its middle. The scale
     * is 1.3 with the dynamic placement toggle on, and 2 otherwise.
     */
    public CCSprite getOrCreateSprite(String text) {
        CCSprite sprite = spriteCache.get(text);
        if (sprite == null) {
            sprite = ImageLoader.getInstance().createSprite(text);
            sprite.setScale(FeatureToggle.DynamicPlacementIcon.enabled ? 1.3f : 2);
            sprite.setAnchorPoint(0.5f, 0.5f);
            sprite.setPosition(bottomRightIcon.getWidth() / 2.1f / getUiScale(), bottomRightIcon.getHeight() / 1.9f / getUiScale());
            spriteCache.put(text, sprite);
        }
        return sprite;
    }

    /**
     * Reruns the promo banner check each time the activity resumes, so a newly stored promo
     * message can add a banner.
     */
    public void onResume() {
        refreshPromoBanner();
    }

    /**
     * Computes the scale once from ScreenHelper with the arguments 960 and 6.5 and keeps it in the
     * static field for every later call.
     */
    public float getUiScale() {
        if (uiScale <= 0) {
            uiScale = ScreenHelper.getInstance().getHudScale(960, 6.5f);
        }
        return uiScale;
    }
}
