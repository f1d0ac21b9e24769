/*
 * Task for the GL resource helper. When performed, it asks the list's purchaseHandler to place the
 * bought type, passing the purchase flow and a callback that finishes the purchase once the type
 * is placed.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.ZooObjectType;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class SupportPurchaseTask implements GLResourceHelper.GLResourceTask {

    final SupportItemClickListener parent;
    final ZooObjectType item;
    final ItemPurchaseFlow dialog;

    SupportPurchaseTask(SupportItemClickListener parent, ZooObjectType item,
            ItemPurchaseFlow confirmation) {
        this.parent = parent;
        this.item = item;
        this.dialog = confirmation;
    }

    @Override
    public void perform(GL10 gl) {
        SupportPurchaseCallback callback = new SupportPurchaseCallback(this);
        // Reaches the handler through parent.owner, the SupportStructuresList that created the
        // click listener.
        parent.owner.purchaseHandler.placeItem(item, callback, dialog);
    }
}
