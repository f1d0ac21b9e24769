/*
 * Dialog factory that builds a PurchasableListDialog from the HUD's player, a TimedBoost and a
 * BillingService. The boost and billing service are fixed at construction, while the player is
 * read from the HUD each time a dialog is created.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;

class DialogFactoryOwnerBound extends ActivityDialogFactory {
    final HudLayer owner;
    final TimedBoost dataSource;
    final BillingService purchaseListener;

    DialogFactoryOwnerBound(HudLayer hud,
            ZooActivity _activity, TimedBoost boost, BillingService service) {
        super(_activity);
        owner = hud;
        dataSource = boost;
        purchaseListener = service;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // Reading owner.player here means the dialog gets whatever player the HUD holds at the
        // moment it is opened.
        return new PurchasableListDialog(activity, owner.player,
                dataSource, purchaseListener);
    }
}
