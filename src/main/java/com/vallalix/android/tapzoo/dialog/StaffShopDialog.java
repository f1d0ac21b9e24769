/*
 * Shop dialog for staff types, listed, filtered and ordered by ItemListAdapter. A click goes to
 * StaffClickListener, which checks isPurchasable; a purchase then runs StaffPurchaseTask, which
 * calls placeStaff. Ownership is recorded as the item name in the player's unlocked names, the
 * same check the adapter uses, so a hired staff type stops passing isPurchasable.
 */
package com.vallalix.android.tapzoo.dialog;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.controller.AvatarSpawner;
import com.vallalix.android.tapzoo.game.Direction;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GameObjectTypes;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.game.ZooObjectType;
import com.vallalix.android.tapzoo.iap.BillingService;

public class StaffShopDialog
extends PurchasableListDialog2<ZooObjectType> {

  final PlayerData player;
  private AvatarSpawner placer;

  public StaffShopDialog(ZooActivity activity,
    PlayerData player,
    TimedBoost boostProvider,
    AvatarSpawner placer,
    BillingService iapMan,
    Runnable purchaseListener,
    Runnable openListener,
    Runnable dismissListener,
    ZooObjectType initialItem) {
    // The listener list is built as open, purchase, dismiss, which is not the order of the
    // parameters.
    super(activity, player, activity.getGameGrid(), boostProvider, iapMan,
        Lists.newArrayList(openListener, purchaseListener, dismissListener),
        initialItem);
    this.player = player;
    this.placer = placer;
  }

  public StaffShopDialog(ZooActivity activity,
    Runnable purchaseListener,
    Runnable openListener,
    Runnable dismissListener,
    ZooObjectType initialItem) {
    // Convenience form: the activity's currency sale fills the boostProvider slot and the game
    // layer's world ticker fills the placer slot.
    this(activity, activity.getPlayer(), activity.getCurrencySale(),
        activity.getGameLayer().getWorldTicker(),
        activity.getIapService(),
        purchaseListener, openListener, dismissListener,
        initialItem);

  }

  /**
   * Both conditions must hold; an affordable item that is already owned returns false.
   */
  final boolean isPurchasable(ItemListAdapter adapter, ZooObjectType item) {
    return player.canAffordPrice(item.getSellPrice())
        && adapter.isUnowned(item);
  }

  /**
   * Every staff member spawns facing north at the grid entrance cell. Recording the name
   * afterwards is what makes isUnowned false and the label show it as owned.
   */
  final void placeStaff(ZooObjectType item) {
    placer.spawn(item.getAvatarType(),
        Direction.north,
        GameGrid.entranceCell);
    player.addUnlockedItemName(item.getName());
  }

  @Override
  protected int getTitleBarResId() {
    return R.drawable.staff;
  }

  @Override
  protected PurchasableItemAdapter2 createAdapter() {
    return new ItemListAdapter(
        GameObjectTypes.getInstance().getStaffTypes(),
        getLayoutInflater(),
        player);
  }

  @Override
  protected AdapterView.OnItemClickListener getItemClickListener() {
    return new StaffClickListener(this);
  }
}
