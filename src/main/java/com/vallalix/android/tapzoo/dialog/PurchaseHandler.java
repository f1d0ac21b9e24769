/*
 * Purchase flow handler that settles the player's account when an animal is placed or bought. On
 * placement it always adds the animal's price as experience, then spends the sell price only when
 * PurchaseStore has no order under the animal's name; if an order exists, it is cleared instead.
 * On purchase completion it applies the purchase and clears any order. Both paths log the animal
 * to analytics.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.iap.PurchaseStore;
import com.vallalix.android.tapzoo.scene.ZooScene;

public class PurchaseHandler extends PurchaseFlowHandler {

    PlayerData store;
    ZooScene gameGrid;
    GameGrid registry;
    
    public PurchaseHandler(ZooScene gameGrid, PlayerData store, GameGrid registry) {
        super(gameGrid);
        this.gameGrid = gameGrid;
        this.store = store;
        this.registry = registry;
    }

    @Override
    protected void onItemPlaced(AnimalType animal, AnimalCage cage) {
        store.addExperience(animal.getPrice());
        if (!PurchaseStore.getInstance().hasOrder(animal.getName())) {
            store.spendPrice(animal.getSellPrice());
        } else {
            PurchaseStore.getInstance().clearOrder(animal.getName());
        }
        AnalyticsLogger.getInstance().logAnimal(animal);
    }

    @Override
    protected void onPurchaseComplete(AnimalType animal) {
        store.applyPurchase(animal);
        PurchaseStore.getInstance().clearOrder(animal.getName());
        AnalyticsLogger.getInstance().logAnimal(animal);
    }

}
