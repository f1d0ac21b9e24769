package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalType;

/**
 * Receives the animal chosen for a slot.
 */
public interface SlotClickHandler {
	/**
	 * Update the selected animal.
	 * 
	 * @param a the new animal
	 */
	public void setAnimal(AnimalType a);
	
	/**
	 * Get animal for this slot.
	 * @return the animal or null
	 */
	public AnimalType getAnimal();
}
