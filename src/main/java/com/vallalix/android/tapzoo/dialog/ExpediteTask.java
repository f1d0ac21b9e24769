/*
 * Runs on the GL thread to complete an expedited land upgrade. It charges the prorated cost,
 * clears the grid's end time, applies the new map level, runs the dialog's completion callbacks
 * and logs the expedite.
 */
package com.vallalix.android.tapzoo.dialog;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;

class ExpediteTask implements GLResourceHelper.GLResourceTask {
    final ExpediteClickListener2 listener;

    ExpediteTask(ExpediteClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void perform(GL10 gl) {
        // The cost is computed again here, so it reflects the remaining time when this task runs,
        // not when the button was pressed.
        listener.dialog.kingdom.spendPrice(listener.dialog.getUpgradeCost(listener.upgrade));
        listener.dialog.gameGrid.setEndTimeSilently(-1L);
        listener.dialog.gameGrid.setLevel(listener.upgrade);
        listener.dialog.onUpgradeComplete();
        AnalyticsLogger.getInstance().logUpgradeExpedite(listener.upgrade);
    }
}
