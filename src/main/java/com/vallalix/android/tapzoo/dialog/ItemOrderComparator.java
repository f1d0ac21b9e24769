/*
 * Comparator that orders shop items. Unowned items come before owned ones, stars-priced items
 * before coins-priced ones, and cheaper items before dearer ones by sell price amount; all other
 * pairs tie at 0.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.ZooObjectType;

import java.util.Comparator;

class ItemOrderComparator implements Comparator {
  private PlayerData player;

  public ItemOrderComparator(PlayerData player) {
    this.player = player;
  }

  public int compareItems(ZooObjectType left, ZooObjectType right) {
    int result = 1;
    // Returning 1 when only the left item is owned moves owned items toward the end of the list.
    if (ItemListAdapter.isOwned(left, player)
        && !ItemListAdapter.isOwned(right, player)) {
      result = 1;
    } else if (ItemListAdapter.isOwned(right, player)
        && !ItemListAdapter.isOwned(left, player)) {
      result = -1;
    } else if (left.getResource().equals(CurrencyType.stars) &&
        right.getResource().equals(CurrencyType.coins)) {
      result = -1;
    } else if (left.getResource().equals(CurrencyType.coins) &&
        right.getResource().equals(CurrencyType.stars)) {
      result = 1;
    } else if (left.getSellPrice().getAmount() < right.getSellPrice()
        .getAmount()) {
      result = -1;
    } else if (left.getSellPrice().getAmount() > right.getSellPrice()
        .getAmount()) {
      result = 1;
    } else {
      result = 0;
    }
    return result;
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    return compareItems((ZooObjectType) lhs, (ZooObjectType) rhs);
  }
}
