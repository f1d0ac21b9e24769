/*
 * Slot handler for the second parent: it stores the choice on the dialog, and getAnimal reports
 * the animal already chosen for the first slot.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalType;

/**
 * Allow the parents to be selected for animals.
 */
class SecondSlotClickHandler implements SlotClickHandler {
	final CrossbreedingDialog dialog;
	SecondSlotClickHandler(CrossbreedingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void setAnimal(AnimalType animal) {
		dialog.setSecondAnimal(animal);
	}

	@Override
	public AnimalType getAnimal() {
		return dialog.firstAnimal;
	}
}
