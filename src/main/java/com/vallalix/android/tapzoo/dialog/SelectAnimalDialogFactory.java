/*
 * Builds the animal selection dialog from the crossbreeding dialog's player, park state, purchaser
 * and game host. It also passes the activity's spawn manager, the slot handler that receives the
 * choice, and a SelectDismissRunnable.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class SelectAnimalDialogFactory extends ActivityDialogFactory {
	final SelectAnimalClickListener clickListener;
	
	SelectAnimalDialogFactory(SelectAnimalClickListener listener, ZooActivity activity) {
		super(activity);
		clickListener = listener;
	}
	
	@Override
	public Dialog createDialog(ZooActivity act) {
		AnimalSelectDialog dialog = new AnimalSelectDialog(
				act,
				clickListener.dialog.player,
				clickListener.dialog.parkState,
				act.getSpawnManager(),
				clickListener.dialog.purchaser,
				clickListener.dialog.gameHost,
				clickListener.slotHandler,
				new SelectDismissRunnable(this));
		return dialog;
	}
}
