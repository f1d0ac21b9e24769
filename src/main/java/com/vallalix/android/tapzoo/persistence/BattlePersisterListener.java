/*
 * Observes a BattleProgress2 and passes it to the record persister's save each time
 * onBattleChanged fires.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.BattleObserver;
import com.vallalix.android.tapzoo.game.BattleProgress2;

class BattlePersisterListener implements BattleObserver {
    final BattlebookBattleRecordPersister persister;

    BattlePersisterListener(BattlebookBattleRecordPersister battlePersister) {
        persister = battlePersister;
    }

    @Override
    public void onBattleChanged(BattleProgress2 battle) {
        persister.save(battle);
    }
}
