// Stand-in of Amazon GameCircle: the achievements service. It keeps the progress the game uploads for the
// signed-in player; the overlay is a plain dialog listing the unlocked achievements. Without a signed-in
// player every request answers with an error and no data.
package com.amazon.ags.api.achievements;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.RequestResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AchievementsClient {
    private static final Map<String, Float> progress = new LinkedHashMap<String, Float>();
    private final Activity activity;

    public AchievementsClient(Activity activity) {
        this.activity = activity;
    }

    public AGResponseHandle<UpdateProgressResponse> updateProgress(String id, float percent, Object... userData) {
        if (AmazonGamesClient.isSignedIn()) {
            progress.put(id, Math.max(percent, progress.containsKey(id) ? progress.get(id) : 0f));
        }
        return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(!AmazonGamesClient.isSignedIn(), userData));
    }

    public AGResponseHandle<GetAchievementsResponse> getAchievements(Object... userData) {
        Map<String, Achievement> map = new LinkedHashMap<String, Achievement>();
        if (AmazonGamesClient.isSignedIn()) {
            // Lists only ids the game has uploaded progress for, unlike GameCircle, which lists
            // every achievement of the game.
            for (final String id : progress.keySet()) {
                map.put(id, () -> progress.get(id) >= 100f);
            }
        }
        return new AGResponseHandle<GetAchievementsResponse>(new GetAchievementsResponse(!AmazonGamesClient.isSignedIn(), map, userData));
    }

    public AGResponseHandle<RequestResponse> showAchievementsOverlay(Object... userData) {
        if (AmazonGamesClient.isSignedIn()) {
            List<String> unlocked = new ArrayList<String>();
            for (String id : progress.keySet()) {
                if (progress.get(id) >= 100f) {
                    unlocked.add(id);
                }
            }
            new AlertDialog.Builder(activity).setTitle("GameCircle achievements")
                    .setMessage(TextUtils.join("\n", unlocked)).setPositiveButton("Close", null).show();
        }
        return new AGResponseHandle<RequestResponse>(new RequestResponse(!AmazonGamesClient.isSignedIn(), userData));
    }
}
