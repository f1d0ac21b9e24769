/*
 * Receives GameCircle's initialization result for the helper. A not-ready status is only logged,
 * while readiness sets the shared serviceReady flag and starts the sync.
 */
package com.vallalix.android.tapzoo.game;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesStatus;
import com.vallalix.android.tapzoo.util.TapZooLog;

/**
 * Receives the GameCircle initialization status and starts syncing once the service is ready.
 */
class AmazonServiceCallback implements AmazonGamesCallback {
    final AchievementHelper helper;

    AmazonServiceCallback(AchievementHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onServiceNotReady(AmazonGamesStatus status) {
        TapZooLog.logErrorMessage("AGSHelper", "onServiceNotReady: " + status);

        if (status == AmazonGamesStatus.SERVICE_NOT_OPTED_IN) {
        }
    }

    @Override
    public void onServiceReady() {
        // The flag is set before syncing, so isSupported already reports true while the sync runs
        // and for later initialize calls.
        helper.serviceReady = true;
        helper.syncAchievements();
    }
}
