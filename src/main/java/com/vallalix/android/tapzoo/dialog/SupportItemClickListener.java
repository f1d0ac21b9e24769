/*
 * Handles a tap on a support-structure row. It builds an ItemPurchaseFlow for the tapped type; if
 * the purchase goes ahead, it closes the list and queues placement with the GL resource helper.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.game.ZooObjectType;

import org.cocos2d.opengl.GLResourceHelper;

class SupportItemClickListener extends ThrottledItemClickListener {

    final SupportStructuresList owner;

    SupportItemClickListener(SupportStructuresList structureList) {
        this.owner = structureList;
    }

    @Override
    public void onThrottledItemClick(AdapterView<?> adapter, View view, int index, long id) {
        ZooObjectType purchased = (ZooObjectType) adapter.getAdapter().getItem(index);
        ItemPurchaseFlow flow = new ItemPurchaseFlow(owner.player, owner.activity
            .getGameGrid(), owner.purchaseSession, purchased, owner.activity, owner.iapManager);
        // When tryPurchase returns false nothing else happens and the list stays open.
        if (flow.tryPurchase()) {
            owner.finishAndNotify();
            SupportPurchaseTask task = new SupportPurchaseTask(this, purchased, flow);
            GLResourceHelper.sharedHelper().perform(task);
        }
    }
}
