/*
 * Builds the staff shop dialog that PlacementGoal opens for items of zookeeper or zookeeper avatar
 * kind, passing the item so the dialog receives the required staff type.
 */
package com.vallalix.android.tapzoo.game;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;
import com.vallalix.android.tapzoo.dialog.StaffShopDialog;

class ZookeeperPrompt extends ActivityDialogFactory {
    final PlacementGoal goal;
    final Runnable onDone;
    final AbstractAnimal type;
    
    ZookeeperPrompt(PlacementGoal goal, ZooActivity activity, Runnable onDone, AbstractAnimal type) {
        super(activity);
        this.goal = goal;
        this.onDone = onDone;
        this.type = type;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // No-op runnables fill the first two callback slots and onDone the third; the cast to
        // ZooObjectType relies on both zookeeper kinds being that type, and any other type would
        // throw ClassCastException.
        return new StaffShopDialog(activity, PurchasableListDialog2.noOpRunnable, PurchasableListDialog2.noOpRunnable, onDone, (ZooObjectType)type);
    }

}
