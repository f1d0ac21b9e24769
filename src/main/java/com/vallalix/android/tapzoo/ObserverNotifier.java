/*
 * Arrow observer that, on every change of the arrow target filter, tells each building on the game
 * grid to notify its own observers. The new target value itself is not used.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.ArrowObserver;
import com.vallalix.android.tapzoo.game.ArrowTargetFilter;

class ObserverNotifier implements ArrowObserver {
	final ZooActivity activity;

	ObserverNotifier(ZooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTargetChanged(ArrowTargetFilter target) {
		for (AnimalCage cage : activity.gameGrid.getBuildings()) {
			cage.notifyObservers();
		}
	}
}
