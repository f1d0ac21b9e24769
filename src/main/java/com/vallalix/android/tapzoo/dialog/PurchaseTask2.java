/*
 * GL resource task that hands the bought building, a new PurchaseCallback2 and the purchase
 * session to the shop's purchaser layer for placement. When placement completes, the callback
 * reaches back through clickHandler to the shop and its activity.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.Building;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class PurchaseTask2 implements GLResourceHelper.GLResourceTask {
  final PurchaseClickListener clickHandler;
  final Building item;
  final ItemPurchaseFlow session;

  PurchaseTask2(PurchaseClickListener clickHandler,
      Building item, ItemPurchaseFlow session) {
    this.clickHandler = clickHandler;
    this.item = item;
    this.session = session;
  }

  @Override
  public void perform(GL10 context) {
    PurchaseCallback2 callback = new PurchaseCallback2(this);
    clickHandler.shop.purchaser.placeItem(
        item, callback, session);
  }
}
