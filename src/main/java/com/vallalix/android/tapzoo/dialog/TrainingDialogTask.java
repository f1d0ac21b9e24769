/*
 * Dialog factory for choosing which dragon to train, built from the screen's player, grid, shop,
 * billing service, scene and checker.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.StateListener;
import com.vallalix.android.tapzoo.ZooActivity;

class TrainingDialogTask extends ActivityDialogFactory {
    final TrainingScreen screen;
    final StateListener onSelectDragon;

    TrainingDialogTask(final TrainingScreen screen,
            final ZooActivity activity, final StateListener onSelectDragon) {
        super(activity);
        this.screen = screen;
        this.onSelectDragon = onSelectDragon;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The purchase callback is a no-op, the close callback runs the screen's onDismiss and
        // then dismisses the screen, and the last argument is passed as null.
        return new TrainingDialog(activity, onSelectDragon, screen.player,
                screen.gameGrid, screen.shopProvider, screen.purchaseManager,
                screen.sceneHelper, screen.checker, PurchasableListDialog2.noOpRunnable,
                new CloseTrainingAction(this),
                null);
    }
}
