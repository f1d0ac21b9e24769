/*
 * Creates the RequiredDragonsDialog for the missing-animal constructor and holds the dialog and
 * the wanted animal, which the prompt reads through its factory field.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AnimalType;

class RequiredDragonsDialogFactory extends ActivityDialogFactory {

	final CrossbreedingDialog owner;
	final AnimalType animal;

	RequiredDragonsDialogFactory(CrossbreedingDialog owner,
			ZooActivity activity, AnimalType missingAnimal) {
		super(activity);
		this.owner = owner;
		this.animal = missingAnimal;
	}

	@Override
	public Dialog createDialog(ZooActivity activity) {
		return new RequiredDragonsDialog(this, activity);
	}

}
