/*
 * Handles a tap on a tree row. It runs an ItemPurchaseFlow for the tapped type against the list's
 * game grid and, when tryPurchase succeeds, closes the list and queues a TreePurchaseTask with the
 * GL resource helper.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.game.ZooObjectType;

import org.cocos2d.opengl.GLResourceHelper;

class TreeItemClickListener extends ThrottledItemClickListener {

    final TreeList owner;

    TreeItemClickListener(TreeList treeList) {
        this.owner = treeList;
    }

    @Override
    public void onThrottledItemClick(AdapterView<?> adapter, View view, int index, long id) {
        // The type comes from the adapter at the tapped index, so it matches the filtered rows the
        // HarvestAdapter shows.
        ZooObjectType purchased = (ZooObjectType) adapter.getAdapter().getItem(index);
        ItemPurchaseFlow flow = new ItemPurchaseFlow(owner.player, owner.gameContext
            .getGameGrid(), owner.purchaseSession, purchased, owner.activity, owner.iapManager);
        if (flow.tryPurchase()) {
            owner.finishAndNotify();
            TreePurchaseTask task = new TreePurchaseTask(this, purchased, flow);
            GLResourceHelper.sharedHelper().perform(task);
        }
    }
}
