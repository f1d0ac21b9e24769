/*
 * OK callback of the expedite offer. It recomputes the cost at tap time, because the time left has
 * shrunk since the prompt. It then either runs the expedite or offers to buy more of that
 * currency.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.Price;

class ExpediteRunnable implements Runnable {
	final CrossbreedingDialog owner;

	ExpediteRunnable(CrossbreedingDialog owner) {
		this.owner = owner;
	}

	@Override
    public void run() {
    	Price cost = owner.getExpediteCost();
    	if (owner.player.canAffordPrice(cost)) {
    		owner.expediteMixing();
    	} else {
    		String message = "You don't have enough " + cost.getCurrency().names.third
    		+ " to instantly finish mixing." +
    		" Would you like to get more " + cost.getCurrency().names.third + "?";
    		BaseAlertDialog.createForText(owner.activity, message,
    		        owner.player, owner.parkState, owner.purchaser).show();
        }
	}
}
