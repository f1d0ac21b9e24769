/*
 * Runs after a purchased support structure has been placed on the grid. It applies the purchase to
 * the list's player, saves the placed object as a fence item and logs the purchase.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.PlacedObject;
import com.vallalix.android.tapzoo.game.ZooObjectType;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.PlacementListener;

/**
* Performs post-purchase handling for a support structure.
*/
class SupportPurchaseCallback implements PlacementListener {

    final SupportPurchaseTask task;

    SupportPurchaseCallback(SupportPurchaseTask task) {
        this.task = task;
    }

    public void handleResult(PlacedObject deco) {
        ZooObjectType item = deco.getDefinition();
        task.parent.owner.player.applyPurchase(item);
        GameDatabase.getDefaultInstance().storeFenceItem(deco);
        AnalyticsLogger.getInstance().logSupport(item);
    }

    @Override
    public void onPlaced(GridObject deco) {
        // The placement listener receives a GridObject; this cast expects the placed support
        // structure to be a PlacedObject.
        handleResult((PlacedObject) deco);
    }
}
