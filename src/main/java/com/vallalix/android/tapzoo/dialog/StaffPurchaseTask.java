/*
 * GL resource task that completes a staff purchase. It spawns the avatar and unlocks the name,
 * adds the item's price as experience, spends its sell price and logs analytics. Then it posts a
 * RefreshRunnable to the UI thread.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.ZooObjectType;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class StaffPurchaseTask implements GLResourceHelper.GLResourceTask {
  final StaffClickListener clickHandler;
  final ZooObjectType item;

  StaffPurchaseTask(StaffClickListener clickHandler, ZooObjectType item) {
    this.clickHandler = clickHandler;
    this.item = item;
  }

  @Override
  public void perform(GL10 context) {
    clickHandler.shop.placeStaff(item);
    clickHandler.shop.player.addExperience(item.getPrice());
    clickHandler.shop.player.spendPrice(item.getSellPrice());
    AnalyticsLogger.getInstance().logStaff(item);
    // The shop refresh works on an Android dialog, so it is posted to the UI thread instead of
    // running inside the GL task.
    clickHandler.shop.activity.runOnUiThread(new RefreshRunnable(this));
  }
}
