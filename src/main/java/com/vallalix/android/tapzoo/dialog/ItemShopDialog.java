/*
 * Shop dialog that lists the catalog's sidewalks as Building entries. The main constructor passes
 * the open, purchase and dismiss listeners to the base dialog as one list in that order, with a
 * null initial item. It keeps the player, the purchaser layer and the grid source for
 * PurchaseClickListener, which reads all three when an item is tapped.
 */
package com.vallalix.android.tapzoo.dialog;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.GridLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.Building;
import com.vallalix.android.tapzoo.game.GameObjectCatalog;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.tools.GameLayerRef;

public class ItemShopDialog
extends PurchasableListDialog2<Building> {

  PlayerData player;
  GameLayerRef purchaser;
  GridLayer gridProvider;

  public ItemShopDialog(ZooActivity activity, PlayerData player,
      GameLayerRef purchaser, GridLayer gridProvider,
      Runnable purchaseListener,
      Runnable openListener,
      BillingService iapService,
      Runnable dismissListener) {
    // The listener list is built as open, purchase, dismiss, which is not the order of the
    // parameters.
    super(activity, player, activity.getGameGrid(),
        activity.getCurrencySale(), iapService,
        Lists.newArrayList(openListener,
            purchaseListener,
            dismissListener),
        (Building) null);
    this.player = player;
    this.purchaser = purchaser;
    this.gridProvider = gridProvider;
  }

  /**
   * Convenience form that takes every dependency from the activity and uses noOpRunnable for both
   * the purchase and open listeners, so only dismissal is reported.
   */
  public ItemShopDialog(ZooActivity activity, Runnable dismissListener) {
    this(activity, activity.getPlayer(), activity.getZooLayer(),
        activity.getDirector(), noOpRunnable, noOpRunnable,
        activity.getIapService(), dismissListener);
  }

  @Override
  protected int getTitleBarResId() {
    return R.drawable.sidewalks;
  }

  @Override
  protected PurchasableItemAdapter2 createAdapter() {
    // The building adapter also receives rules, a field inherited from the base dialog.
    return new BuildingItemAdapter(
        GameObjectCatalog.getInstance().getSidewalks(),
        getLayoutInflater(),
        player,
        rules);
  }

  @Override
  protected AdapterView.OnItemClickListener getItemClickListener() {
    return new PurchaseClickListener(this);
  }
}
