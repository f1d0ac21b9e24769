/*
 * Throttled click handler for the staff shop. An item that is affordable and not yet owned is
 * bought through a StaffPurchaseTask queued on the GL resource helper.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.game.ZooObjectType;

import org.cocos2d.opengl.GLResourceHelper;

class StaffClickListener extends ThrottledItemClickListener {
  final StaffShopDialog shop;

  StaffClickListener(StaffShopDialog shop) {
    this.shop = shop;
  }

  @Override
  public void onThrottledItemClick(AdapterView<?> list, View tile, int position,
    long id) {
    ItemListAdapter adapter = (ItemListAdapter) list.getAdapter();
    ZooObjectType item = (ZooObjectType) adapter.getItem(position);
    if (shop.isPurchasable(adapter, item)) {
      GLResourceHelper.sharedHelper()
          .perform(new StaffPurchaseTask(this, item));
    } else if (!shop.player.canAffordPrice(item.getSellPrice())) {
      shop.showItemDetail(item);
    }
  }
}
