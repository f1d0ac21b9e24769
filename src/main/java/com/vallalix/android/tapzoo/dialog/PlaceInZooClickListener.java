/*
 * Place-in-zoo button handler; it asks for confirmation before the finished animal is placed.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class PlaceInZooClickListener extends ThrottledClickListener {

	private final CrossbreedingDialog owner;

	PlaceInZooClickListener(CrossbreedingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onThrottledClick(View view) {
		owner.confirmPlaceInZoo();
	}
}
