/*
 * Relays a battle row's fight-button click to the panel's listener as onSlotAdded, unpacking the
 * index, battle progress and set that DragonBookPanel bound as click arguments.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.game.BattlebookSet;
import com.vallalix.android.tapzoo.touch.ClickAction;

/**
 * Forwards a row's fight button click to the BattleListener.
 */
class EntryAddCallback implements ClickAction {
    final DragonBookPanel panel;
    
    EntryAddCallback(DragonBookPanel panel) {
        this.panel = panel;
    }
    @Override
    public void invoke(Object... args) {
        // Clicks are dropped before setListener is called; the casts rely on the argument order
        // used in setAction.
        if (panel.listener != null) {
           panel.listener.onSlotAdded(
                   (Integer) args[0],
                   (BattleProgress2) args[1],
                   (BattlebookSet) args[2]);
        }
    }
}
