/*
 * Builds the debug-only confirmation dialog that BattleDialog shows when a battle's requirements
 * are not met. The positive button's RunOnClickListener receives this task, which holds the battle
 * factory and the owning dialog. Cancel, or backing out, just closes the dialog.
 */
package com.vallalix.android.tapzoo.scene;

import android.app.AlertDialog;
import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.ViewFactory;

class CheatStartDialogTask extends ActivityDialogFactory {

	final BattleDialog dialog;
	final ViewFactory factory;

	CheatStartDialogTask(BattleDialog dialog, ZooActivity activity,
			ViewFactory factory) {
		super(activity);
		this.dialog = dialog;
		this.factory = factory;
	}

	@Override
	public Dialog createDialog(ZooActivity activity) {
		final RunOnClickListener cheatListener = new RunOnClickListener(this);
		return new AlertDialog.Builder(activity)
				.setTitle("Cheat to start battle?")
				.setMessage(
						"This message is debug only!\nYou don't meet the requirements for this battle, do you want to cheat to enter the battle anyway?")
				.setPositiveButton("Yes, Cheat.", cheatListener)
				.setNegativeButton("Cancel", null).setCancelable(true).create();
	}

}
