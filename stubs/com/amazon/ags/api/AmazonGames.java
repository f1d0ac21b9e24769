// Stand-in of Amazon GameCircle: the service handle returned by AmazonGamesClient.initialize.
package com.amazon.ags.api;

import com.amazon.ags.api.achievements.AchievementsClient;

public interface AmazonGames {
    AchievementsClient getAchievementsClient();
}
