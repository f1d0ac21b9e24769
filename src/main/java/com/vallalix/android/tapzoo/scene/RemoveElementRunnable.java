/*
 * Final step of a round's animation: it removes the played sprite and the round title from the
 * scene, then moves the battle on to its next turn or its end.
 */
package com.vallalix.android.tapzoo.scene;

import org.cocos2d.nodes.CCSprite;

class RemoveElementRunnable extends RunOnStopAction {
    
    final BattleScene battle;
    final DragonStatsSprite element;
    final int index;
    final CCSprite icon;

    RemoveElementRunnable(BattleScene battle,
                          DragonStatsSprite elemSprite,
                          int slot,
                          CCSprite title) {
        this.battle = battle;
        this.element = elemSprite;
        this.index = slot;
        this.icon = title;
    }

    @Override
    public void run() {
        element.removeFromParentAndCleanup(true);
        // Set to null rather than removed, so later entries keep their slot indices for indexOf in
        // ElementTapper.
        battle.elements.set(index, null);
        icon.removeFromParentAndCleanup(true);
        // Called last, so the next turn or the result dialog starts only after cleanup.
        battle.advanceRound();
    }
    
}
