/*
 * Work that PurchaseFlow queues through GLResourceHelper, which calls it with a GL10 handle. When
 * performed, it first runs the scene's close action. It then hands the animal, its
 * ItemPurchaseFlow, the flow's dialog and the completion callback to a new PurchaseResultHandler.
 */
package com.vallalix.android.tapzoo.dialog;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.game.AnimalType;

import org.cocos2d.opengl.GLResourceHelper;

final class GLPurchaseTask implements GLResourceHelper.GLResourceTask {
    final PurchaseFlow flow;
    final AnimalType animal;
    final ItemPurchaseFlow purchaseState;
    final Runnable onDone;

    GLPurchaseTask(PurchaseFlow purchaseFlow, AnimalType dragon,
            ItemPurchaseFlow purchaseState, Runnable onDone) {
        this.flow = purchaseFlow;
        this.animal = dragon;
        this.purchaseState = purchaseState;
        this.onDone = onDone;
    }

    @Override
    public void perform(GL10 gl) {
        flow.gameGrid.runCloseAction();
        PurchaseFlowHandler success = new PurchaseResultHandler(flow);
        success.purchaseItem(flow.activity, animal, purchaseState, flow.dialog, onDone);
    }
}
