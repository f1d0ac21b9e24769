/*
 * Runs after a failed game-state load: it probes a connection-check URL, then shows a Retry dialog
 * whose two actions either restart the load or finish the activity. A 200 reply means the network
 * works, so the server is blamed; any other status, a null reply or an exception gives the
 * internet-connection message instead.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.http.HttpRequester;
import com.vallalix.android.tapzoo.http.HttpResponseWrapper;
import com.vallalix.android.tapzoo.util.DialogHelper;
import com.vallalix.android.tapzoo.util.RandomUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

class ConnectionRetryCheck implements Runnable {
	final GameStateLoadTask task;
	@Override
	public void run() {
		HttpResponseWrapper wrapper = null;
		try {
			HttpRequester requester = new HttpRequester();
			// The random q value makes the probe URL differ between calls.
			String url = ZooConfig.connectionCheckUrl() + "?q="
					+ RandomUtils.nextInt(1000);
			wrapper = requester.get(url, new HashMap<String, String>(), "", "");
		} catch (Exception e) {
			// no response, treated as a missing connection
		}
		String message = wrapper != null && wrapper.getStatusCode()
				== HttpURLConnection.HTTP_OK
				? "Cannot connect to server"
				: "Please check your internet connection and retry";
		DialogHelper.showDialog(task.loader.activity, 
				"Retry", message, 
				new RetryLoadAction(this), new FinishActivityAction(this));
	}
	ConnectionRetryCheck(GameStateLoadTask loadTask) {
		this.task = loadTask;
	}
}
