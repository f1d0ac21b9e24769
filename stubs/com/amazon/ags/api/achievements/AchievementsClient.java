// Stand-in of Amazon GameCircle: the achievements service. With no player signed in every request
// answers with an error and no achievements, and the overlay shows nothing.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.RequestResponse;

import java.util.Collections;

public class AchievementsClient {
    public AGResponseHandle<UpdateProgressResponse> updateProgress(String id, float percent, Object... userData) {
        return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(true, userData));
    }

    public AGResponseHandle<GetAchievementsResponse> getAchievements(Object... userData) {
        return new AGResponseHandle<GetAchievementsResponse>(new GetAchievementsResponse(true,
                Collections.<String, Achievement>emptyMap(), userData));
    }

    public AGResponseHandle<RequestResponse> showAchievementsOverlay(Object... userData) {
        return new AGResponseHandle<RequestResponse>(new RequestResponse(true, userData));
    }
}
