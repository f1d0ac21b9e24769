// Stand-in of Amazon GameCircle: initialize shows the service's sign-in overlay (a plain dialog) until the
// player signs in; the sign-in is then kept, as the device keeps the account, and later starts answer
// "ready" at once. Answers reach the callback on the main thread, after initialize has returned.
package com.amazon.ags.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ags.api.achievements.AchievementsClient;

public class AmazonGamesClient implements AmazonGames {
    static boolean signedIn;
    private final AchievementsClient achievements;

    private AmazonGamesClient(Activity activity) {
        achievements = new AchievementsClient(activity);
    }

    public static AmazonGames initialize(Activity activity, final AmazonGamesCallback callback) {
        if (signedIn) {
            new Handler(Looper.getMainLooper()).post(callback::onServiceReady);
        } else {
            new AlertDialog.Builder(activity).setTitle("GameCircle").setMessage("Sign in to track your achievements?")
                    .setPositiveButton("Sign in", (d, w) -> {
                        signedIn = true;
                        callback.onServiceReady();
                    })
                    .setNegativeButton("Not now", (d, w) -> callback.onServiceNotReady(AmazonGamesStatus.SERVICE_NOT_OPTED_IN))
                    .show();
        }
        return new AmazonGamesClient(activity);
    }

    public static boolean isSignedIn() {
        return signedIn;
    }

    @Override
    public AchievementsClient getAchievementsClient() {
        return achievements;
    }
}
