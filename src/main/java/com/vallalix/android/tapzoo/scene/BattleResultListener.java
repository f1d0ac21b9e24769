/*
 * Callback that receives the AnimalType a battle reports as its result.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.AnimalType;

public interface BattleResultListener {
  void onBattleResult(AnimalType animal);
}
