/*
 * ViewFactory whose createScreen builds a TrainingScreen for the given activity, passing
 * PurchasableListDialog2.noOpRunnable; the constructor's activity goes only to the superclass.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.scene.BaseScreen;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.dialog.TrainingScreen;
import com.vallalix.android.tapzoo.dialog.ViewFactory;

final class BattlebookDialogFactory extends ViewFactory {
    BattlebookDialogFactory(ZooActivity activity) {
        super(activity);
    }

    @Override
    public BaseScreen createScreen(ZooActivity activity) {
        return new TrainingScreen(activity, PurchasableListDialog2.noOpRunnable);
    }
}
