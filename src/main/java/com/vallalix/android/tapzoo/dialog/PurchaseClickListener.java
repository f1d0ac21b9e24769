/*
 * Throttled click handler for the sidewalk shop. It builds an ItemPurchaseFlow for the clicked
 * building. Only if tryPurchase succeeds does it close the shop and queue a PurchaseTask2 on the
 * GL resource helper to place the item.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.game.Building;

import org.cocos2d.opengl.GLResourceHelper;

class PurchaseClickListener extends ThrottledItemClickListener {
  final ItemShopDialog shop;

  PurchaseClickListener(ItemShopDialog shop) {
    this.shop = shop;
  }

  @Override
  public void onThrottledItemClick(AdapterView<?> list,
      View tile, int position, long id) {
    Building chosen = (Building) list.getItemAtPosition(position);
    ItemPurchaseFlow session = new ItemPurchaseFlow(shop.player, shop.gridProvider.getGameGrid(),
        shop.activity.getCurrencySale(),
        chosen, shop.activity, shop.iapManager);
    // When the attempt fails, nothing is queued and the shop stays open.
    if (session.tryPurchase()) {
      shop.finishAndNotify();
      GLResourceHelper.sharedHelper()
        .perform(new PurchaseTask2(this, chosen, session));
    }
  }
}
