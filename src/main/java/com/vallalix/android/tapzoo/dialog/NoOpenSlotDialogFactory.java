/*
 * Builds the OK-only message shown by the missing-animal constructor when every slot is locked or
 * occupied, pointing the player to expediting or buying a slot.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.DialogHelper;

class NoOpenSlotDialogFactory extends ActivityDialogFactory {
	final CrossbreedingDialog owner;

	NoOpenSlotDialogFactory(CrossbreedingDialog owner,
			ZooActivity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public Dialog createDialog(ZooActivity activity) {
		return DialogHelper.createDialog(activity, "OK",
				"You don't have an open mixing slot!  Expedite an occupied one"
						+ " or buy a new one!");
	}

}
