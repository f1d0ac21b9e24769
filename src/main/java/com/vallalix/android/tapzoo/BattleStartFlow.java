/*
 * Supplies an UnlockDialog as the screen for a battle-indicator tap, run by BattleStartTask when
 * the indicator's showingEnemy flag is set.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialog.ViewFactory;
import com.vallalix.android.tapzoo.scene.BaseScreen;
import com.vallalix.android.tapzoo.scene.UnlockDialog;

class BattleStartFlow extends ViewFactory {
    final BattleStartTask owner;

    BattleStartFlow(BattleStartTask owner, ZooActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public BaseScreen createScreen(ZooActivity activity) {
        return new UnlockDialog(activity);
    }
}
