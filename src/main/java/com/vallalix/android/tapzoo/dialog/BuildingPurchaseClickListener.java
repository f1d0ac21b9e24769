/*
 * Handles a tap on a building row by running an ItemPurchaseFlow for that building. Only when the
 * purchase succeeds does it close the dialog and schedule placement of the building through
 * GLResourceHelper.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.GridLayer;
import com.vallalix.android.tapzoo.game.Building;
import com.vallalix.android.tapzoo.game.PlayerData;

import org.cocos2d.opengl.GLResourceHelper;

class BuildingPurchaseClickListener extends ThrottledItemClickListener {
	final BaseDialog dialog;

	BuildingPurchaseClickListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onThrottledItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Building building = (Building) parent.getItemAtPosition(position);
		PlayerData playerData = dialog.activity.getPlayer();
		GridLayer gridLayer = dialog.activity.getDirector();

		ItemPurchaseFlow flow = new ItemPurchaseFlow(playerData, gridLayer
				.getGameGrid(), dialog.activity.getCurrencySale(), building,
				dialog.activity, dialog.iapManager);
		// When tryPurchase returns false, this listener does nothing further.
		if (flow.tryPurchase()) {
			dialog.finishAndNotify();
			// The same flow object is passed on so that placement can use it.
			GLResourceHelper.sharedHelper().perform(new PlaceBuildingTask(this, playerData, building, flow));
		}
	}
}
