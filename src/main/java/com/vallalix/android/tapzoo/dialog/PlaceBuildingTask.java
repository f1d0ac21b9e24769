/*
 * GL task that asks the zoo layer to place the purchased building, passing the purchase flow and a
 * PlaceBuildingListener built on this task's player and building.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.Building;
import com.vallalix.android.tapzoo.game.PlayerData;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class PlaceBuildingTask implements GLResourceHelper.GLResourceTask {
	final BuildingPurchaseClickListener clickListener;
	final PlayerData player;
	final Building building;
	final ItemPurchaseFlow flow;
	
	PlaceBuildingTask(
			BuildingPurchaseClickListener clickListener,
			PlayerData player, 
			Building building, 
			ItemPurchaseFlow flow) {
		this.clickListener = clickListener;
		this.player = player;
		this.building = building;
		this.flow = flow;
	}
	
	/**
	 * The activity is reached through the click listener's dialog, so that dialog must still be
	 * reachable when the task runs.
	 */
	public void perform(GL10 gl) {
		PlaceBuildingListener listener = new PlaceBuildingListener(this);
		clickListener.dialog.activity.getZooLayer().placeItem(building,
				listener, flow);
	}
}
