/*
 * Builds the BattleDialog screen for one Battlebook entry on behalf of the unlock dialog. The
 * screen receives the dialog's exit-to-menu action and a task that dismisses the unlock dialog.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ViewFactory;
import com.vallalix.android.tapzoo.game.BattlebookSet;

/**
 * Wrapper factory around the BattleDialog.
 */
class DetailDialog extends ViewFactory {
    final UnlockDialog owner;
    final BattlebookSet item;

    DetailDialog(UnlockDialog parent, ZooActivity activity,
                 BattlebookSet table) {
        super(activity);
        owner = parent;
        item = table;
    }
    @Override
    public BaseScreen createScreen(ZooActivity activity) {
        return new BattleDialog(activity, item,
                                owner.dismissAction(),
                                new DetailDismissTask(this));
    }
}
