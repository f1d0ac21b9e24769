/*
 * Queued by StartGameTask through runWhenLoaded; starts the tickers of the game layer that task
 * created, unless the activity has shut down.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.TapZooLog;

class StartControllersTask extends ShutdownAwareTask {
    final StartGameTask owner;

    StartControllersTask(StartGameTask owner, ZooActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void execute() {
        TapZooLog.logInfo("lifecycle", "starting controllers");
        owner.activity.gameLayer.startTickers();
    }
}
