/*
 * Callback that receives a battle's progress object whenever that progress changes.
 */
package com.vallalix.android.tapzoo.game;

public interface BattleObserver {
    public void onBattleChanged(BattleProgress2 progress);
}
