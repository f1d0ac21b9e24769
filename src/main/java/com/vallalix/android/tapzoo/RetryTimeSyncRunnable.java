/*
 * Runs in the background after a failed time sync. It probes connectivity, then shows a Retry
 * dialog whose two choices either reload the game state or quit the game.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.http.HttpRequester;
import com.vallalix.android.tapzoo.http.HttpResponseWrapper;
import com.vallalix.android.tapzoo.util.DialogHelper;
import com.vallalix.android.tapzoo.util.RandomUtils;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.HashMap;

class RetryTimeSyncRunnable implements Runnable {
	final SyncGameClockToServerTask parent;

	RetryTimeSyncRunnable(SyncGameClockToServerTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		HttpResponseWrapper result = null;
		try {
			// A random number below 1000 is added as a query parameter, for example ?q=417. Any
			// exception leaves result null, which counts as no connection.
			result = new HttpRequester().get(ZooConfig.connectionCheckUrl() + "?q="
					+ RandomUtils.nextInt(1000), new HashMap<String, String>(), "",
					"");
		} catch (Exception e) {
			// do nothing
		}
		String message;
		// A 200 reply means the network works, so the message names the server; any other outcome
		// points to the device's connection.
		if (null != result && result.getStatusCode() == 200) {
			message = "Cannot connect to server";
		} else {
			message = "Please check your internet connection and retry";
		}
		TapZooLog.logInfo("SyncGameClockToServerTask",
				"time load failed, retrying");
		// Both dialog actions keep this runnable so they can reach the activity through its
		// parent.
		DialogHelper.showDialog(parent.activity, "Retry", message,
				new RetryTimeSyncRetry(this), new AbortTimeSyncRunnable(this));
	}
}
