/*
 * Finishes a running mix early on the GL thread. It charges the expedite cost, logs it with the
 * child's name, restarts the slot's timer, and then posts ExpediteDoneRunnable so the dialog
 * redraws on the main thread.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.util.TapZooLog;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class ExpediteGLTask implements GLResourceHelper.GLResourceTask {
	final CrossbreedingDialog owner;

	ExpediteGLTask(CrossbreedingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void perform(GL10 gl) {
		TapZooLog.logInfo("Crossbreeding", "expedited");
		// The cost is read before restart so that it reflects the time still left.
		Price cost = owner.getExpediteCost();
		owner.player.spendPrice(cost);
		AnalyticsLogger.getInstance().logCrossbreedExpedite(cost,
				owner.getSelectedSlot().getOccupant().getAnimal().getName());
		owner.getSelectedSlot().getOccupant().restart();
		ZooActivity.postToMain(new ExpediteDoneRunnable(this));
	}
}
