/*
 * Mix button handler. It looks up the child of the two chosen parents in CrossbreedingTable and
 * asks the player to confirm spending the child's sell price. OK runs MixConfirmRunnable, which
 * starts the mix.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.CrossbreedingTable;

class MixClickListener extends ThrottledClickListener {
	final CrossbreedingDialog owner;

	MixClickListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onThrottledClick(View view) {
        // Both parents are set here, since updateSelectionViews shows the mix button only when
        // neither parent is missing.
        AnimalType animalToReturn = CrossbreedingTable.getInstance()
                .getProgeny(owner.firstAnimal, owner.secondAnimal);
        AlertBuilder ab = new AlertBuilder(owner.activity);
        String message = "Would you like to spend "
                + animalToReturn.getSellPrice() + " to mix "
                + owner.firstAnimal.getName() + " with "
                + owner.secondAnimal.getName() + " to produce "
                + animalToReturn.getDisplayNameOrHidden(owner.gameHost.getGameGrid()) + "?";
        ab.setMessage(message);
        ab.setOkCallback(new MixConfirmRunnable(this, animalToReturn));
        ab.show();
    }
}
