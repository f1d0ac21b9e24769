/*
 * OK callback of the mix confirmation; it starts the mix of the child computed when the prompt was
 * built, in the dialog reached through the click listener.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalType;

class MixConfirmRunnable implements Runnable {
	final MixClickListener owner;
	final AnimalType animal;

	MixConfirmRunnable(MixClickListener owner,
			AnimalType animalToReturn) {
		this.owner = owner;
		this.animal = animalToReturn;
	}

	@Override
	public void run() {
		owner.owner.startMixing(animal);
	}
}
