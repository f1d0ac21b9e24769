/*
 * Shop popup that shows one sprite per shop section at numbered slots and opens a different dialog
 * when each one is touched. Each section's dialog comes from a factory that holds this item and
 * reads its catalog, TimedBoost, grid layer, GameLayerRef, billing service and close callback when
 * the dialog is built. bindActions, called from the constructor, registers the handlers for six
 * sections using the sprite fields as they are at that moment. The land section's handler is
 * registered in onActivityReady, right after its sprite is created.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.tools.GameLayerRef;

import org.cocos2d.nodes.CCSprite;

public class ShopMenuItem extends PopupLayer {
    /**
     * Section buttons, each created by createSpriteAtSlot in onActivityReady and used as a key for
     * its touch handler.
     */
    CCSprite landSprite, staffSprite, supportSprite, decorationSprite, wallSprite, riverSprite, sidewalkSprite;
    /**
     * Given to the section dialogs as their close callback.
     */
    Runnable onClose;
    /**
     * Passed by the land, sidewalk and support-structure factories as their catalog argument.
     */
    PlayerData catalog;
    /**
     * TimedBoost handed to the support-structure, staff and land dialogs.
     */
    TimedBoost playerData;
    GridLayer gridLayer;
    GameLayerRef itemStore;
    /**
     * Read by ShopDialogFactory when it builds the land upgrade dialog.
     */
    BillingService purchaseManager;

    public ShopMenuItem(Runnable onClose, ZooActivity activity,
            PlayerData catalog, TimedBoost playerData, GridLayer gridLayer,
            GameLayerRef itemStore, BillingService purchaseManager) {
        super(activity, "MenuItem/menu_center_shoppe_2x.png");

        this.onClose = onClose;
        this.catalog = catalog;
        this.playerData = playerData;
        this.gridLayer = gridLayer;
        this.itemStore = itemStore;
        this.purchaseManager = purchaseManager;
        // Runs after the fields are assigned; the factories read those fields from this item only
        // when a dialog is created.
        bindActions(purchaseManager);
    }

    private void bindActions(BillingService purchaseManager) {
        // The sprite object is the handler's key, so the binding uses whatever the field holds at
        // this moment.
        touchHandler.addHandler(sidewalkSprite,
                new ItemDialogFactory(this, activity, purchaseManager));
        touchHandler.addHandler(staffSprite,
                new PlayerDialogFactory(this, activity, purchaseManager));
        touchHandler.addHandler(supportSprite,
                new GameDialogFactory(this, activity, purchaseManager));
        touchHandler.addHandler(decorationSprite,
                new ProfileDialogFactory(this, activity));
        touchHandler.addHandler(wallSprite,
                new StoreDialogFactory(this, activity));
        touchHandler.addHandler(riverSprite,
                new CollectionDialogFactory(this, activity));
    }

    @Override
    protected void onActivityReady(Context context) {

        // The second argument is the slot: staff 1, decorations 2, land 3, support 4, rivers 5,
        // sidewalks 6, walls 7.
        staffSprite = createSpriteAtSlot("MenuItem/staff_0.png", 1);
        supportSprite = createSpriteAtSlot(
                "MenuItem/supportstructure_0.png", 4);
        decorationSprite = createSpriteAtSlot(
                "MenuItem/decorations_0.png", 2);

        // Land upgrade menu section
        landSprite = createSpriteAtSlot("MenuItem/land_0.png", 3);
        // Unlike the other sections, this handler is added here, once its sprite exists.
        touchHandler.addHandler(landSprite, new ShopDialogFactory(this,
            activity));

        wallSprite = createSpriteAtSlot("MenuItem/walls.png", 7);
        riverSprite = createSpriteAtSlot("MenuItem/rivers_0.png", 5);
        sidewalkSprite = createSpriteAtSlot(
                "MenuItem/sidewalks_0.png", 6);
    }

    public void setCloseAction(Runnable action) {
        // The background node is the touch target, so touching it runs the given action.
        touchHandler.addHandler(background, action);
    }

    @Override
    protected int getTouchPriority() {
        // Reported as this popup's touch priority.
        return -3;
    }
}
