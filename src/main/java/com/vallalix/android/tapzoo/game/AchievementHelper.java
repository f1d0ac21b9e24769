package com.vallalix.android.tapzoo.game;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.vallalix.android.tapzoo.Marketplace;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Helps coordinate with the GameCircle service to keep achievements
 * in sync between client and server.
 * <p/>
 * Only active on the Amazon marketplace.
 */
public class AchievementHelper {
    /**
     * Single instance created by initialize(); isSupported() and the overlay stay false or no-op
     * while it is null.
     */
    private static AchievementHelper instance;

    /**
     * Set only by AmazonServiceCallback.onServiceReady; until then no GameCircle call is made
     * through the static entry points.
     */
    boolean serviceReady = false;

    /**
     * IDs of achievements that were submitted but not yet confirmed by a progress callback.
     */
    Set<String> pendingAchievements = new HashSet<String>();

    /** The bridge between the progress store and GameCircle. */
    private final AchievementManagerListener syncListener = new AchievementListener2(this);
    /** Logs failed progress uploads and clears the pending achievement ID. */
    private final AGResponseCallback<UpdateProgressResponse> progressCallback = new ProgressUpdateCallback(this);

    private ZooActivity activity;
    private AmazonGames amazonGames;

    private AchievementHelper(ZooActivity activity) {
        this.activity = activity;

        if (ZooConfig.platform == Marketplace.AMAZON) {
            try {
                // Initialization is asynchronous; syncing starts from the callback once the
                // service reports ready.
                amazonGames = AmazonGamesClient.initialize(activity, new AmazonServiceCallback(this));
            } catch (SecurityException e) {
                // GameCircle stays unavailable; achievements remain unsupported.
            }
        }
    }

    /**
     * Submits full progress for an achievement unless a submission for it is still pending.
     *
     * @param achievementId the achievement ID
     */
    final void submitAchievement(String achievementId) {
        // Set.add returns false for an ID already pending, so a second completion before the
        // callback sends nothing.
        if (pendingAchievements.add(achievementId)) {
            // The ID is passed again as user data so ProgressUpdateCallback can clear the pending
            // entry.
            amazonGames.getAchievementsClient()
                    .updateProgress(achievementId, 100.0f, achievementId)
                    .setCallback(progressCallback);
        }
    }

    final AchievementManager getProgressStore() {
        return activity.getSpawnManager();
    }

    /**
     * Ensures that achievements are provisioned so that they reflect the same state.
     */
    final void syncAchievements() {
        // Fetch first so already completed achievements missing on GameCircle are uploaded, then
        // listen for new completions.
        fetchAchievements();
        activity.getSpawnManager().addListener(syncListener);
    }

    private void fetchAchievements() {
        amazonGames.getAchievementsClient()
                .getAchievements()
                .setCallback(new AchievementsFetchCallback(this));
    }

    /** Whether achievements are available for the current platform. */
    public static boolean isSupported() {
        return instance != null && instance.serviceReady;
    }

    public static void initialize(ZooActivity activity) {
        // Later calls attach the new activity and retry the sync against it.
        if (instance == null){
            instance = new AchievementHelper(activity);
        } else {
            instance.activity = activity;
        }
        // On a fresh instance the service is usually not ready yet, so the sync runs from
        // onServiceReady instead.
        if (AchievementHelper.isSupported()) {
            instance.syncAchievements();
        }
    }

    /**
     * Shows the GameCircle achievements overlay; does nothing until the service is ready.
     */
    public static void showAchievementsOverlay2() {
        if (instance != null && instance.serviceReady) {
            instance.amazonGames.getAchievementsClient()
                    .showAchievementsOverlay()
                    .setCallback(new OverlayResponseCallback());
        }
    }
}
