/*
 * OK callback of the place-in-zoo confirmation; it places the animal that was read when the prompt
 * was built.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalType;

class PlaceInZooConfirmRunnable implements Runnable {
	final CrossbreedingDialog owner;
	final AnimalType animal;

	PlaceInZooConfirmRunnable(CrossbreedingDialog owner, AnimalType animalToSell) {
		this.owner = owner;
		this.animal = animalToSell;
	}

	@Override
	public void run() {
		owner.placeAnimalInZoo(animal);
	}
}
