/*
 * List adapter for shop items that counts an item as owned when its name is among the player's
 * unlocked item names. The constructor gives the candidates to the base adapter with an
 * ItemOrderComparator, then replaces the base list with the items that pass the level filter. The
 * AbstractAnimal overrides cast to ZooObjectType and use the typed helpers, so experience
 * eligibility, owned count and label all come from that one name check.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.LayoutInflater;

import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.ZooObjectType;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends PurchasableItemAdapter2 {
  protected PlayerData player;

  public ItemListAdapter(List<ZooObjectType> candidates,
    LayoutInflater inflater, PlayerData player) {
    super(candidates, inflater,
        player, null, new ItemOrderComparator(player));
    this.list = filterByLevel(getItems(), player);
    this.player = player;
  }

  private static List<ZooObjectType> filterByLevel(
    List<ZooObjectType> original,
    PlayerData player) {
    List<ZooObjectType> filtered = new ArrayList<ZooObjectType>();
    for (ZooObjectType type : original) {
      // An item is kept if it needs at most two levels above the player's; at level 5, items
      // needing level 7 stay and level 8 is dropped.
      if (type.getRequiredLevel() <= player.getLevel() + 2) {
        filtered.add(type);
      }
    }
    return filtered;
  }

  static boolean isOwned(ZooObjectType item, PlayerData player) {
    return player.getUnlockedItemNames()
        .contains(item.getName());
  }

  /**
   * Returns only 0 or 1, because ownership is a yes or no name lookup.
   */
  protected int countOwned(ZooObjectType candidate) {
    return (isOwned(candidate, player) ? 1 : 0);
  }

  public boolean isUnowned(ZooObjectType item) {
    return !(player
        .getUnlockedItemNames()
        .contains(item.getName()));
  }

  /**
   * An owned item named Lion reads "Lion  (1 Owned)", with two spaces, and an unowned one reads
   * just "Lion".
   */
  protected String itemLabel(ZooObjectType item) {
    return (player.getUnlockedItemNames()
        .contains(item.getName()) ? item.getName() + "  ("
        + 1 + " Owned)" : item.getName());
  }


  @Override
  public boolean grantsExperience(AbstractAnimal candidate) {
    return isUnowned((ZooObjectType) candidate);
  }

  @Override
  protected String getItemName(AbstractAnimal candidate) {
    return itemLabel((ZooObjectType) candidate);
  }

  @Override
  protected int countOwned(AbstractAnimal candidate) {
    return countOwned((ZooObjectType) candidate);
  }
}
