/*
 * Dialog factory that builds a crossbreeding dialog of the stored variant. The player, sale and
 * purchase service come from the activity given to the constructor. The zoo view and the context
 * come from the activity passed to createDialog.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.CrossbreedingDialog;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;

class ShopDialogFactory2 extends ActivityDialogFactory {
	final ZooActivity activity;
	final int dialogVariant;

	ShopDialogFactory2(ZooActivity activity, ZooActivity activity2,
			int dialogVariant) {
		super(activity2);
		this.activity = activity;
		this.dialogVariant = dialogVariant;
	}

	@Override
	public Dialog createDialog(ZooActivity activity) {
		// The shared no-op runnable fills the dialog's last argument.
		CrossbreedingDialog crossbreedingDialog = new CrossbreedingDialog(activity, this.activity.player, this.activity.currencySale,
				this.activity.iapService, activity
						.getZooView(), dialogVariant,
				PurchasableListDialog2.noOpRunnable);
		return crossbreedingDialog;
	}

}
