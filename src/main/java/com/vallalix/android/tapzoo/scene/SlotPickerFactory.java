/*
 * Builds the recovery dialog that lets the player pick an animal for one battle slot, wiring its
 * result to SlotPickListener and its close to PickerCloseAction.
 */
package com.vallalix.android.tapzoo.scene;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.DragonRecoverDialog;
import com.vallalix.android.tapzoo.game.AnimalType;

class SlotPickerFactory extends ActivityDialogFactory {
	final SlotAction slotAction;
	final int index;

	SlotPickerFactory(SlotAction slotAction, ZooActivity activity, int index) {
		super(activity);
		this.slotAction = slotAction;
		this.index = index;
	}

	@Override
	public Dialog createDialog(ZooActivity activity) {
		// A clone with this slot cleared shows the picker the other slots' choices and leaves the
		// dialog's own array untouched until a result arrives.
		AnimalType[] chosen = slotAction.dialog.animalTypes.clone();
		chosen[index] = null;
		return new DragonRecoverDialog(activity, slotAction.dialog.setup, chosen,
				new SlotPickListener(this), slotAction.dialog.progress, new PickerCloseAction(this));
	}
}
