/*
 * Placement listener for a purchased animal type, and the placed object must be an AnimalCage or
 * the cast throws ClassCastException. handleResult removes the cage through the default
 * GameDatabase's removeDragon before telling the controller which item was placed and where.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.PlacementListener;

class PurchaseCallback implements PlacementListener {
    final PurchaseFlowHandler controller;
    final AnimalType item;

    PurchaseCallback(PurchaseFlowHandler controller, AnimalType item) {
        super();
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void onPlaced(GridObject o) {
        handleResult((AnimalCage) o);
    }

    public void handleResult(AnimalCage d) {
        GameDatabase db = GameDatabase.getDefaultInstance();
        db.removeDragon(d);
        controller.onItemPlaced(item, d);
    }
}
