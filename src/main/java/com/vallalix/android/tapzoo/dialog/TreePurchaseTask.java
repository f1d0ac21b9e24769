/*
 * Task for the GL resource helper. When performed, it asks TreeList's purchaseHandler to place the
 * bought tree, with a TreePurchaseCallback that applies, stores and logs the purchase after
 * placement.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.ZooObjectType;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class TreePurchaseTask implements GLResourceHelper.GLResourceTask {

    final TreeItemClickListener parent;
    final ZooObjectType item;
    final ItemPurchaseFlow dialog;

    TreePurchaseTask(TreeItemClickListener parent, ZooObjectType item,
            ItemPurchaseFlow confirmation) {
        this.parent = parent;
        this.item = item;
        this.dialog = confirmation;
    }

    @Override
    public void perform(GL10 gl) {
        TreePurchaseCallback callback = new TreePurchaseCallback(this);
        // Reaches the handler through parent.owner, the TreeList behind the click listener.
        parent.owner.purchaseHandler.placeItem(item, callback, dialog);
    }

}
