package com.vallalix.android.tapzoo.game;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.vallalix.android.tapzoo.util.TapZooLog;

/**
 * Runs for success and error alike, so a failed upload can be retried by the next completion or
 * sync.
 */
class ProgressUpdateCallback implements AGResponseCallback<UpdateProgressResponse> {
    final AchievementHelper helper;

    ProgressUpdateCallback(AchievementHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(UpdateProgressResponse response) {
        if (response.isError()) {
            TapZooLog.logErrorMessage("AGSHelper", "UPDATE_PROGRESS_CALLBACK: " + response);
        }
        // to avoid sending redundant achievement completion messages, remove our pending state knowledge:
        Object[] userData = response.getUserData();
        // The achievement ID was passed as the first user data item.
        if (userData.length >= 1) {
            // Without this removal the ID would stay pending and never be submitted again.
            helper.pendingAchievements.remove(userData[0]);
        }
    }
}
