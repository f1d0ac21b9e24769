package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This collection of BattleDragons represents the set of dragons explicitly
 * selected for battle.
 */
public class DragonRoster {
  /**
   * Created lazily on the first setFlag; null means no flags are set.
   */
  private Set<String> selectionKeys;
  private BattleDragon2 dataSource;
  /**
   * Fixes the length of slots, wins and slotElements.
   */
  private final int size;
  private BattleDragon[] slots;
  private boolean[] wins;
  private ElementType[] slotElements;

  public DragonRoster(BattleDragon2 dataSource, int size) {
    this.dataSource = dataSource;
    this.size = size;
    slots = new BattleDragon[size];
    wins = new boolean[size];
    slotElements = new ElementType[size];
  }

  /**
   * Removes both statuses for every mode at this index, so a slot never keeps flags from an
   * earlier update.
   */
  private void clearSelectionKeys(int index) {
    if (selectionKeys != null) {
      for (GroupingMode mode : GroupingMode.values()) {
        selectionKeys.remove(selectionKey(index, mode, true));
        selectionKeys.remove(selectionKey(index, mode, false));
      }
    }
  }

  private String selectionKey(int index, GroupingMode mode, boolean status) {
    // The key has the form "LEVEL-true-2", one key per index, mode and status.
    return mode.name() + "-" + status + "-" + index;
  }

  /**
   * Returns the BattleDragon associated with the given index number.
   */
  public BattleDragon getDragon(int index) {
    // Only indices at or above size return null; a negative index still throws.
    return index >= size ? null : slots[index];
  }

  /**
   * Returns true if the associated battle in the specified slot (index) was won.
   */
  public boolean isRoundWon(int index) {
    // Reports an out-of-range round but treats it as won, so play can go on.
    if(index >= size) {
      ErrorReporter.report(new ContinuableException("Round number is greater than number of dragons available in BattleScreen."));
      return true;
    } else {
      return wins[index];
    }
  }
  
  /**
   * Returns the dragon {@link ElementType} associated with the battle fought in
   * the specified slot.
   */
  public ElementType getSlotElement(int index) {
    return index >= size ? null : slotElements[index];
  }

  public void applyUpdate(BattleOutcome update) {
    // Old flags are cleared before the new ones are set, so an update fully replaces the slot's
    // flags.
    clearSelectionKeys(update.index);
    // In each bonus, 1 sets a true flag, any other nonzero value sets a false flag, and 0 leaves
    // the flag unset.
    if (update.levelBonus != 0) {
      setFlag(update.index, GroupingMode.LEVEL, update.levelBonus == 1);
    }
    if (update.elementBonus != 0) {
      setFlag(update.index, GroupingMode.ELEMENT, update.elementBonus == 1);
    }
    if (update.battleBonus != 0) {
      setFlag(update.index, GroupingMode.BATTLE, update.battleBonus == 1);
    }
    slots[update.index] = update.dragon;
    wins[update.index] = update.dragonWon;
    slotElements[update.index] = update.element;
  }

  public boolean hasFlag(int index, GroupingMode mode, boolean status) {
    return selectionKeys != null &&
           selectionKeys.contains(selectionKey(index, mode, status));
  }

  /**
   * Registers a flag at the specified index with the aid of the key as it is
   * generated with the supplied information.
   */
  public void setFlag(int index, GroupingMode mode, boolean status) {
    if (selectionKeys == null) {
      selectionKeys = new HashSet<String>();
    }
    selectionKeys.add(selectionKey(index, mode, status));
  }

  public long getCoinReward() {
    // The reward depends on whether the battle was won overall.
    return getSource().getCoinReward(isVictory());
  }

  public int getTotalCount() {
    // Takes its value from the data source's level, not from size.
    return dataSource.getLevel();
  }
  
  public BattleDragon2 getSource() {
    return dataSource;
  }

  public long getPointReward() {
    return getSource().getPointReward(isVictory());
  }

  /**
   * Computes the number of slots won and returns true if at least half of them
   * (more than half for an odd number of slots) were won.
   */
  public boolean isVictory() {
    int count = 0;
    for (int i = 0; i < size; i++) {
      if (wins[i]) {
        count++;
      }
    }
    
    // With 4 slots, 2 wins is a victory; with 3 slots, 2 wins are needed. With zero slots, it
    // counts as a victory.
    if(size % 2 == 0) {
      return count >= (size/2) ? true : false;
    } else {
      return count > size/2 ? true : false;
    }
  }
  
  /**
   * Returns true if all slots are occupied and the battle therefore can proceed.
   */
  public boolean isComplete() {
    // Any empty slot makes the roster incomplete; with zero slots it is complete.
    boolean flag = true;
    for (int i = 0; i < size; i++) {
      if (slots[i] == null) {
        flag = false;
      }
    }
    return flag;
  }
  
  /**
   * Convenience method providing the slotted battle encounters in order of index.
   */
  public List<BattleDragon> getDragons() {
    List<BattleDragon> dragons = new ArrayList<BattleDragon>();
    for(int i = 0; i < size; i++) {
      // Empty slots are added as null, so the list always has size entries.
      dragons.add(getDragon(i));
    }
    return dragons;
  }

  public int getSize() {
    return size;
  }
}
