/*
 * Main popup menu: once the activity is ready it places eight button sprites in slots 1 to 8 and
 * attaches click actions, with store, other and dismiss actions supplied by callers through
 * setters. Crossbreeding and relic hunter start with locked textures, and each open swaps in the
 * unlocked ones by GL task once the player level reaches 5 or 9. onOpen highlights at most one
 * button, chosen from the arrow controller's target filter.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.game.ArrowController;
import com.vallalix.android.tapzoo.game.ArrowTargetFilter;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.scene.SpriteCache;
import com.vallalix.android.tapzoo.tools.GameLayerRef;

import org.cocos2d.nodes.CCSprite;

public class MainMenu extends PopupLayer {

    public CCSprite multiToolButton;
    CCSprite crossbreedingButton;
    CCSprite nurseryButton;
    CCSprite relicHunterButton;
    CCSprite otherButton;
    CCSprite storeButton;
    CCSprite coinStarsButton;
    CCSprite animalButton;

    GameLayerRef modeController;
    PlayerData gameData;
    TimedBoost playerState;
    BillingService billingHelper;

    public MainMenu(GameLayerRef modeController, ZooActivity activity,
            PlayerData gameData, TimedBoost playerState,
            BillingService billingHelper) {
        super(activity, "MenuItem/menu_main_center_2x.png");
        this.modeController = modeController;
        this.gameData = gameData;
        this.playerState = playerState;
        this.billingHelper = billingHelper;
    }

    /**
     * Runs on every open, so a player who levels up sees the unlocked art the next time the menu
     * opens; later opens just reapply the same texture.
     */
    private void showLevelUnlocks() {
        if (isMultiToolUnlocked()) {
            ZooActivity.performGLTask(new CrossbreedingTextureTask(this));
        }
        if (isRelicHunterUnlocked()) {
            ZooActivity.performGLTask(new RelicHunterTextureTask(this));
        }
    }

    @Override
    protected void onActivityReady(Context context) {
        multiToolButton = createSpriteAtSlot("MenuItem/cs1-btnmultitool_0.png", 7);

        animalButton = createSpriteAtSlot("MenuItem/cs1-btnanimal_0.png", 1);

        storeButton = createSpriteAtSlot("MenuItem/cs1-btnstore_0.png", 5);

        nurseryButton = createSpriteAtSlot("MenuItem/nursery_0.png", 2);

        otherButton = createSpriteAtSlot("MenuItem/cs1-btnother_0.png", 6);

        // temporary locked crossbreeding texture
        crossbreedingButton = createSpriteAtSlot(
                "MenuItem/crossbreeding.png", 3);
        // Created with the unlocked image and then overridden with the locked one, which stays
        // until CrossbreedingTextureTask runs.
        SpriteCache.getInstance().applySpriteTexture(crossbreedingButton,
                "MenuItem/crossbreedingwithlock.png");
        // The button takes taps even while locked; MainMenuLevelRunnable checks the level and does
        // nothing below 5.
        touchHandler.addHandler(crossbreedingButton, new MainMenuLevelRunnable(this));

        relicHunterButton = createSpriteAtSlot(
                "MenuItem/btn_menu_relichunter.png", 4);
        SpriteCache.getInstance().applySpriteTexture(relicHunterButton,
                "MenuItem/btn_menu_relichunter_locked.png");
        coinStarsButton = createSpriteAtSlot("MenuItem/coin_stars_0.png", 8);

        touchHandler.addHandler(multiToolButton, new MultiToolClickHandler(this));

        touchHandler.addHandler(animalButton, new OpenItemDialogAction(this, activity));

        touchHandler.addHandler(coinStarsButton,
                new OpenDialogAction(this, activity));

        touchHandler.addHandler(relicHunterButton, new RelicHunterClickHandler(this));

        touchHandler.addHandler(nurseryButton, activity.getDialogRunnable());

        // Reruns onOpen on every arrow target change, keeping the highlight in step with the
        // filter.
        ArrowController.getInstance().addObserver(new MenuRefreshListener(this));
    }

    /**
     * otherButton is only assigned in onActivityReady, so calling this before then passes a null
     * sprite.
     */
    public void setOtherClickListener(Runnable task) {
        touchHandler.addHandler(otherButton, task);
    }

    /**
     * Level 5 or higher unlocks multi-tool and crossbreeding, e.g. level 4 gives false and level 5
     * true.
     */
    public boolean isMultiToolUnlocked() {
        return activity.getPlayer().getLevel() >= 5;
    }

    public boolean isRelicHunterUnlocked() {
        return activity.getPlayer().getLevel() >= 9;
    }

    public void setStoreClickListener(Runnable task) {
        touchHandler.addHandler(storeButton, task);
    }

    public void setDismissClickListener(Runnable task) {
        touchHandler.addHandler(background, task);
    }

    @Override
    public void open() {
        super.open();
        showLevelUnlocks();
    }

    @Override
    protected int getTouchPriority() {
        return -1;
    }

    @Override
    protected void onOpen() {
        ArrowTargetFilter filter = ArrowController.getInstance()
                .getTargetFilter();
        // Checks run in this order, so when several targets match, animal beats nursery, which
        // beats relic hunter.
        if (filter.shouldTargetBuyAnimalsMenu2()) {
            showHighlight(animalButton);
        } else if (filter.shouldTargetBreedingMenu2()) {
            showHighlight(nurseryButton);
        } else if (filter.shouldTargetBattlebookMenu2()) {
            showHighlight(relicHunterButton);
        } else {
            // No matching target passes a null sprite; the cast picks the CCSprite overload of
            // showHighlight.
            showHighlight((CCSprite) null);
        }
    }
}
