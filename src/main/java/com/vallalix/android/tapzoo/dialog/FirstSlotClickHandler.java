/*
 * Slot handler for the first parent: storing the choice also asks the dialog to show the second
 * selection, and getAnimal always returns null.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalType;

/**
 * Allow the parents to be selected for animals.
 */
class FirstSlotClickHandler implements SlotClickHandler {
	final CrossbreedingDialog dialog;
	FirstSlotClickHandler(CrossbreedingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void setAnimal(AnimalType animal) {
		dialog.setFirstAnimal(animal);
		dialog.showRightSelection();	
	}

	@Override
	public AnimalType getAnimal() {
		return null;
	}
}
