/*
 * Finishes a tree purchase once the tree is placed. It applies the purchase to the activity's
 * current player, saves the tree and logs it to analytics as a building.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.StorageItem;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.PlacementListener;

class TreePurchaseCallback implements PlacementListener {

    final TreePurchaseTask task;

    TreePurchaseCallback(TreePurchaseTask task) {
        this.task = task;
    }

    public void handleResult(StorageItem entry) {
        task.parent.owner.activity.getPlayer().applyPurchase(entry.getDefinition());
        GameDatabase.getDefaultInstance().storeTree(entry);
        AnalyticsLogger.getInstance().logBuilding(entry.getDefinition());
    }

    @Override
    public void onPlaced(GridObject entry) {
        // Placed trees are expected to be StorageItem instances; any other GridObject fails this
        // cast.
        handleResult((StorageItem) entry);
    }

}
