/*
 * Handles a tap on the egg of an occupied slot: if the child is ready it asks to place it in the
 * zoo, otherwise it offers to expedite. An empty slot ignores the tap.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class ExpediteClickListener extends ThrottledClickListener {
	final CrossbreedingDialog owner;

	ExpediteClickListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onThrottledClick(View view) {
		if (owner.getSelectedSlot().hasOccupant()) {
			if (owner.getSelectedSlot().isOccupiedReady()) {
				owner.confirmPlaceInZoo();
			} else {
		    	owner.offerExpedite();
			}
		}
	}
}
