/*
 * Runs once the building has been placed. The placed object is treated as a Decoration and stored
 * as a sidewalk item, and only then is the purchase applied to the player and logged.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.Decoration;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.scene.PlacementListener;
import com.vallalix.android.tapzoo.persistence.GameDatabase;

class PlaceBuildingListener implements PlacementListener {
	final PlaceBuildingTask task;
	PlaceBuildingListener(PlaceBuildingTask task) {
		this.task = task;
	}
	
	public void handleDecoration(Decoration palce) {
		GameDatabase.getDefaultInstance().storeSidewalkItem(palce);
		task.player.applyPurchase(task.building);
		AnalyticsLogger.getInstance().logDecor(task.building);
	}
	
	@Override
	public void onPlaced(GridObject gridObject) {
		handleDecoration((Decoration) gridObject);
	}
}
