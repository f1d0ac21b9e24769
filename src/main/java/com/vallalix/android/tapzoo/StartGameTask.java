/*
 * GL resource task that builds a new zoo view in MULTI mode, creates the game layer, queues
 * controller start-up, marks the game loaded and then checks whether play can begin.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.tools.DialogMode;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class StartGameTask implements GLResourceHelper.GLResourceTask {
    final ZooActivity activity;

    StartGameTask(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform(GL10 gl) {
        activity.replaceZooView(activity.buildZooView(
                activity.gameGrid, activity.player, activity.currencySale,
                DialogMode.MULTI));
        // Assigned before StartControllersTask is queued, since that task reads activity.gameLayer
        // to start the tickers.
        activity.gameLayer = activity.createGameLayer();

        activity.getDirector().runWhenLoaded(new StartControllersTask(this, activity));

        activity.gameLoaded = true;
        activity.startGameIfReady();
    }
}
