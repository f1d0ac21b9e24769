/*
 * Builds the OK-only message shown by the missing-animal constructor when the player owns fewer
 * than both parents of the wanted animal. The message states, for each parent, whether it is
 * owned, using the parallel two-entry owned-flag and parent arrays.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.util.DialogHelper;

class MixMissingDialogFactory extends ActivityDialogFactory {

	private final CrossbreedingDialog owner;
	private final boolean[] ownedFlags;
	private final AnimalType[] pairAnimals;
	private final AnimalType targetAnimal;

	MixMissingDialogFactory(CrossbreedingDialog owner,
			ZooActivity activity, boolean[] ownedFlags, AnimalType[] pairAnimals,
			AnimalType targetAnimal) {
		super(activity);
		this.owner = owner;
		this.ownedFlags = ownedFlags;
		this.pairAnimals = pairAnimals;
		this.targetAnimal = targetAnimal;
	}

	@Override
	public Dialog createDialog(ZooActivity activity) {
		// Example: flags {true, false} with parents A and B give "You  have A and don't have B.
		// You'll need both to mix X!"; the parents are appended through their string form.
		StringBuffer message = new StringBuffer();
		message.append("You ");
		if (!ownedFlags[0]) {
			message.append(" don't have " + pairAnimals[0]);
		} else {
			message.append(" have " + pairAnimals[0]);
		}
		if (!ownedFlags[1]) {
			message.append(" and don't have " + pairAnimals[1]);
		} else {
			message.append(" and have " + pairAnimals[1]);
		}
		message.append(".  You'll need both to mix " + targetAnimal.getName() + "!");
		return DialogHelper.createDialog(activity, "OK", message.toString());
	}

}
