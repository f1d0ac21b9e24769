// Stand-in of Amazon GameCircle: no player is ever signed in, so initialize answers "not ready" and every
// request answers with an error and no data.
package com.amazon.ags.api;

import android.app.Activity;

import com.amazon.ags.api.achievements.AchievementsClient;

public class AmazonGamesClient implements AmazonGames {
    private final AchievementsClient achievements = new AchievementsClient();

    public static AmazonGames initialize(Activity activity, AmazonGamesCallback callback) {
        callback.onServiceNotReady(AmazonGamesStatus.SERVICE_NOT_OPTED_IN);
        return new AmazonGamesClient();
    }

    @Override
    public AchievementsClient getAchievementsClient() {
        return achievements;
    }
}
