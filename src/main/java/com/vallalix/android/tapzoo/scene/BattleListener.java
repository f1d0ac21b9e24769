package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.game.BattlebookSet;

/**
 * Interface for callbacks from the combat screen. 
 *
 */
public interface BattleListener {
  
  /**
   * Fired when a new slot is added.
   */
  void onSlotAdded(int battleNumber, BattleProgress2 battle, BattlebookSet battlebook);

  /**
   * Fired when a pet has been assigned to a slot in the combat.
   */
  void onPairAssigned(AnimalType animal, BattleProgress2 battle);

  /**
   * Fired when pet has been removed from the combat.
   */
  void onPairRemoved(AnimalType animal);

  /**
   * Fired when a slot is removed.
   */
  void onSlotRemoved(int battleNumber, BattleProgress2 battle, BattlebookSet battlebook);

  /**
   * Fired when a reward should be awarded.
   */
  void onItemReceived(BattleProgress2 battle);

  /**
   * Fired on completion.
   */
  void onComplete();
}
