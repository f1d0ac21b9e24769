/*
 * Opens a CrossbreedingDialog for the animal whose pair was removed. It passes an InfoRunnable
 * that closes the owning battlebook dialog through the listener kept here.
 */
package com.vallalix.android.tapzoo.scene;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.CrossbreedingDialog;
import com.vallalix.android.tapzoo.game.AnimalType;

class InfoDialogTask extends ActivityDialogFactory {
	final AnimalType animal;
	final BattleActionListener listener;

	InfoDialogTask(BattleActionListener listener, ZooActivity activity,
			AnimalType primary) {
		super(activity);
		this.listener = listener;
		this.animal = primary;
	}

	@Override
	public Dialog createDialog(ZooActivity activity) {
		return new CrossbreedingDialog(activity, new InfoRunnable(this), animal);
	}
}
