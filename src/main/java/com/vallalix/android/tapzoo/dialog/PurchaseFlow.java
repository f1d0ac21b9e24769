/*
 * Checks whether an animal may be bought and, if so, schedules the purchase through
 * GLResourceHelper. purchase builds an ItemPurchaseFlow and stops if the animal is locked for the
 * player or already has a building in the game grid. It also stops if tryPurchase fails. Otherwise
 * it queues a GLPurchaseTask when the animal has an unlock condition or passes canAfford. Its
 * package fields are read by GLPurchaseTask and PurchaseResultHandler.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.scene.ZooScene;

import org.cocos2d.opengl.GLResourceHelper;

public class PurchaseFlow {

    /* package */ final ZooActivity activity;
    /* package */ final ZooScene gameGrid;
    /* package */ final PlayerData store;
    private final BillingService iapHandler;
    private final GameGrid registry;
    private TimedBoost dragonState;
    /* package */ final Dialog dialog;

    public PurchaseFlow(PlayerData store, GameGrid registry,
            TimedBoost dragonState, ZooActivity activity,
            BillingService iapHandler, ZooScene gameGrid,
            Dialog dialog) {
        this.store = store;
        this.registry = registry;
        this.dragonState = dragonState;
        this.activity = activity;
        this.iapHandler = iapHandler;
        this.gameGrid = gameGrid;
        this.dialog = dialog;
    }

    private boolean isUnowned(AnimalType animal) {
        return registry.findBuilding(animal) == null;
    }

    /**
     * Star-priced animals always pass; others need player capacity for one more coin building than
     * the grid holds, so 3 coin buildings means capacity for 4. An animal with a building passes
     * either way.
     */
    private boolean canAfford(AnimalType animal) {
        boolean hasMoney = animal.getResource() == CurrencyType.stars ? true
                : store.hasCapacityFor(registry.countCoinBuildings() + 1);
        return hasMoney || registry.findBuilding(animal) != null;
    }

    public void purchase(final AnimalType animal, final Runnable runnable) {
        final ItemPurchaseFlow purchaseState = new ItemPurchaseFlow(store,
                registry, dragonState, animal, activity, iapHandler);
        // preconditions
        if (animal.isLockedFor(store) || !isUnowned(animal)) {
            return;
        }
        // tryPurchase runs before the affordability check; when it returns false nothing is
        // queued.
        if (!purchaseState.tryPurchase()) {
            return;
        }
        // When neither test passes, purchase returns without a message and the callback never
        // runs.
        if (animal.hasUnlockCondition() || canAfford(animal)) {
            GLResourceHelper.sharedHelper()
                    .perform(new GLPurchaseTask(this, animal, purchaseState, 
                            runnable));
        }
    }
}
