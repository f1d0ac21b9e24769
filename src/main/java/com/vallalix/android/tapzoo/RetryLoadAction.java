package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.TapZooLog;

/**
 * Starts a fresh load with the same options and post-load task as the failed one, so repeated
 * failures come back to the check.
 */
final class RetryLoadAction implements Runnable {
	final ConnectionRetryCheck connectionCheck;
	@Override
	public void run() {
		// just load it again, look for errors, if they come up, then schedule
		// us back for another retry
		TapZooLog.logInfo("lifecycle", "game state load failed, retrying");
		connectionCheck.task.loader.loadGameStateAsync(
				connectionCheck.task.onLoaded, 
				connectionCheck.task.forceRefresh);
	}
	RetryLoadAction(ConnectionRetryCheck cCheck) {
		this.connectionCheck = cCheck;
	}
}
