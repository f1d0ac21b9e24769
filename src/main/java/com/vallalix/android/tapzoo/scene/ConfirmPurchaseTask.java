/*
 * Opens an AnimalPurchaseDialog for the animal and for the battle behind the given progress.
 * ConfirmRunnable is passed in as the dialog's callback and closes the battlebook dialog through
 * the listener this task keeps.
 */
package com.vallalix.android.tapzoo.scene;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.AnimalPurchaseDialog;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.BattleProgress2;

class ConfirmPurchaseTask extends ActivityDialogFactory {
	final AnimalType animal;
	final BattleActionListener listener;
	final BattleProgress2 progress;

	ConfirmPurchaseTask(BattleActionListener listener, ZooActivity activity,
			AnimalType primary, BattleProgress2 battle) {
		super(activity);
		this.listener = listener;
		this.animal = primary;
		this.progress = battle;
	}

	@Override
	public Dialog createDialog(ZooActivity activity) {
		return new AnimalPurchaseDialog(activity, new ConfirmRunnable(this), animal, progress.getBattle());
	}
}
