/*
 * Placement listener for a bought sidewalk tile. Once the tile is placed, it stores the tile in
 * the default game database, applies the purchase of the task's item to the activity's player and
 * logs a decor analytics event, in that order.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.SidewalkTile;
import com.vallalix.android.tapzoo.scene.PlacementListener;

class PurchaseCallback2 implements PlacementListener {
  final PurchaseTask2 task;

  PurchaseCallback2(PurchaseTask2 task) {
    this.task = task;
  }

  public void onPurchased(SidewalkTile created) {
    GameDatabase db = GameDatabase.getDefaultInstance();
    db.storePathItem(created);

    task.clickHandler.shop.activity.getPlayer()
        .applyPurchase(task.item);

    AnalyticsLogger.getInstance().logDecor(task.item);
  }

  @Override
  public void onPlaced(GridObject gridObject) {
    onPurchased((SidewalkTile) gridObject);
  }
}
