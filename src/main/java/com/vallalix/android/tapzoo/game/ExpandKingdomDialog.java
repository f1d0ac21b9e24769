/*
 * Builds the dialog shown when an expand-kingdom requirement completes: a LandUpgradeDialog given
 * two no-op callbacks, with onDone as the last one.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.LandUpgradeDialog;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;

class ExpandKingdomDialog extends ActivityDialogFactory {
    final ExpandKingdomRequirement owner;
    final Runnable onDone;

    ExpandKingdomDialog(ExpandKingdomRequirement owner, ZooActivity activity, Runnable onDone) {
        super(activity);
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        return new LandUpgradeDialog(activity,
                PurchasableListDialog2.noOpRunnable, PurchasableListDialog2.noOpRunnable, onDone);
    }
}
