/*
 * Fetches the server time on a background thread, then on the main thread restarts the game clock
 * with it. A null time posts the retry flow to the background instead. Once the activity is shut
 * down, the result is ignored.
 */
package com.vallalix.android.tapzoo;

import android.os.AsyncTask;

import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.util.TapZooLog;

/**
 * Tries to bring the game clock in sync with the server clock.
 */
public class SyncGameClockToServerTask extends AsyncTask<Void, Void, Long> {
	final ZooActivity activity;

	public SyncGameClockToServerTask(ZooActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Long doInBackground(Void... params) {
		TapZooLog.logInfo("SyncGameClockToServerTask",
				"trying to load time from server");
		// A null return here is what sends handleTimeResult down the retry path.
		return activity.createServer().getTimeInMillis();
	}

	@Override
	protected void onPostExecute(Long result) {
		handleTimeResult(result);
	}

	protected void handleTimeResult(Long result) {
		if (!activity.isShutdown()) {
			if (result != null) {
				WallClock.getInstance().restart(result);
			} else {
				ZooActivity.postToBackground(new RetryTimeSyncRunnable(this));
			}
		}
	}
}
