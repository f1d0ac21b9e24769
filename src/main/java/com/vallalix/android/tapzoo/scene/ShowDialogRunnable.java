/*
 * Opens the battle result popup with the final battle state and a callback to run when it is done.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BattleDefinition;
import com.vallalix.android.tapzoo.game.BattlebookSet2;

class ShowDialogRunnable implements Runnable {
    final BattleScene battle;
    final Runnable onDone;

    ShowDialogRunnable(BattleScene battle, Runnable r) {
        this.battle = battle;
        this.onDone = r;
    }

    @Override
    public void run() {
        // The chapter is passed only when the battle config is a BattleDefinition; otherwise the
        // popup receives null.
        BattlebookSet2 model = null;
        if (battle.model.getConfig() instanceof BattleDefinition) {
            BattleDefinition bd = (BattleDefinition) battle.model.getConfig();
            model = bd.getChapter();
        }
        BattleResultPopup dialog = new BattleResultPopup(
                battle,
                battle.getBattleState(),
                onDone,
                model);
        dialog.show();
    }

}
