/*
 * Reconciles the achievements fetched from GameCircle with the local progress store. Every
 * achievement that is complete locally, but that the server lists as still locked, is resubmitted
 * through the helper.
 */
package com.vallalix.android.tapzoo.game;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.achievements.GetAchievementsResponse;

import java.util.Map;

/** Called with the achievements fetched from GameCircle. */
class AchievementsFetchCallback implements AGResponseCallback<GetAchievementsResponse> {
    final AchievementHelper helper;

    AchievementsFetchCallback(AchievementHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(GetAchievementsResponse gar) {
        Map<String, Achievement> achievementsMap = gar.getAchievementsMap();

        // Force the upload of all achievements that were accomplished but not reflected on GameCircle.
        for (Achievement2 gameAchievement : helper.getProgressStore().getAll()) {
            String id = gameAchievement.getId();
            // A null map means no achievement is submitted; the loop still runs but does nothing.
            if (achievementsMap != null) {
                Achievement achievementFromGameCircle = achievementsMap.get(id);
                // Achievements unknown to GameCircle are skipped, so only IDs the server already
                // lists get uploaded.
                if (achievementFromGameCircle != null) {
                    boolean achieved = achievementFromGameCircle.isUnlocked();
                    if (gameAchievement.isComplete() && !achieved) {
                        helper.submitAchievement(id);
                    }
                }
            }
        }
    }
}
