/*
 * Relays a battle row's background click to the panel's listener as onSlotRemoved, unpacking the
 * index, battle progress and set bound as click arguments.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.game.BattlebookSet;
import com.vallalix.android.tapzoo.touch.ClickAction;

/**
 * Forwards a row's background click to the BattleListener.
 */
class EntryRemoveCallback implements ClickAction {
    final DragonBookPanel panel;
    
    EntryRemoveCallback(DragonBookPanel panel) {
        this.panel = panel;
    }
    @Override
    public void invoke(Object... args) {
        // Clicks are dropped while no listener is set; the casts rely on the argument order used
        // in setAction.
        if (panel.listener != null) {
            panel.listener.onSlotRemoved(
                    (Integer) args[0],
                    (BattleProgress2) args[1],
                    (BattlebookSet) args[2]);
        }
    }
}
