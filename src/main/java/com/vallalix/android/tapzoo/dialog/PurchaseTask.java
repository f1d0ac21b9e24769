/*
 * GL resource task for a purchased item; its perform call has the inventory's grid view place the
 * item, passing along the placement listener and the purchase-flow options.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.scene.PlacementListener;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class PurchaseTask implements GLResourceHelper.GLResourceTask {
    final PurchaseFlowHandler controller;
    final AnimalType item;
    final PlacementListener listener;
    final ItemPurchaseFlow options;

    PurchaseTask(PurchaseFlowHandler controller, AnimalType item,
        PlacementListener listener, ItemPurchaseFlow options) {
        this.controller = controller;
        this.item = item;
        this.listener = listener;
        this.options = options;
    }

    @Override
    public void perform(GL10 gl) {
        controller.inventory.getGridView().placeItem(item, listener, options);
    }
}
