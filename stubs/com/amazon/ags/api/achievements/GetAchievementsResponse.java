// Stand-in of Amazon GameCircle: the answer to getAchievements, the service's achievements by id.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

import java.util.Map;

public class GetAchievementsResponse extends RequestResponse {
    private final Map<String, Achievement> achievements;

    public GetAchievementsResponse(boolean error, Map<String, Achievement> achievements, Object... userData) {
        super(error, userData);
        this.achievements = achievements;
    }

    public Map<String, Achievement> getAchievementsMap() {
        return achievements;
    }
}
