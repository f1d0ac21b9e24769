/*
 * Placement flow for a finished crossbred animal. Whether the animal is placed into a cage or the
 * purchase completes, the selected slot is emptied and the player gains experience equal to the
 * animal's price.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.scene.ZooScene;

class PlaceAnimalTask extends PurchaseFlowHandler {
	final CrossbreedingDialog owner;

	PlaceAnimalTask(CrossbreedingDialog owner, final ZooScene host) {
		super(host);
		this.owner = owner;
	}

	private void removeAnimalFromPlayer(AnimalType purchased) {
		owner.getSelectedSlot().clearOccupant();
		owner.player.addExperience(purchased.getPrice());
	}

	@Override
	protected void onItemPlaced(AnimalType purchased, AnimalCage cage) {
		removeAnimalFromPlayer(purchased);
	}

	@Override
	protected void onPurchaseComplete(AnimalType purchased) {
		removeAnimalFromPlayer(purchased);
	}
}
