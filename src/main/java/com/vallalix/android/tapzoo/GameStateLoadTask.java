/*
 * Background task that fetches the game state through its GameStateLoader and then acts on the
 * outcome. A null state starts a ConnectionRetryCheck; a loaded one runs the optional post-load
 * task and clears the stored install referrer. The flag passed in as reportProgress is stored as
 * forceRefresh and handed to fetchGameState.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.os.AsyncTask;

import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.util.TapZooLog;

class GameStateLoadTask extends AsyncTask<Void, Void, GameState> {
	
	final GameStateLoader loader;

	final ShutdownAwareTask onLoaded;

	final boolean forceRefresh;

	GameStateLoadTask(GameStateLoader activity,
		boolean reportProgress, ShutdownAwareTask postLoadTask) {
		this.loader = activity;
		this.forceRefresh = reportProgress;
		this.onLoaded = postLoadTask;
	}

	@Override
	protected GameState doInBackground(Void...params) {
		loader.fetchGameState(forceRefresh);
		return loader.gameState;
	}

	@Override
	protected void onPostExecute(GameState gameState) {
		if (loader.gameState == null) {
			// load was unsuccessful, check the connection and offer a retry
			ZooActivity.postToBackground(new ConnectionRetryCheck(this));
		} else {
			// otherwise run the post-load task on the UI thread
			TapZooLog.logInfo("lifecycle", "game state loaded, not retrying");
			if (onLoaded != null) {
				new Activity().runOnUiThread(onLoaded);
			}
			// The referrer is cleared only on success, so a retried load still sends it to the
			// server.
			loader.persistence.clearInstallReferrer();
		}
	}
}
