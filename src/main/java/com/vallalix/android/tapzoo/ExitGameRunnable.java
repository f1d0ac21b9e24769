/*
 * Exits the game: it stops the game layer's tickers when that layer exists, marks the stored game
 * state hidden, then finishes the activity.
 */
package com.vallalix.android.tapzoo;

class ExitGameRunnable implements Runnable {
	final ZooActivity activity;

	ExitGameRunnable(ZooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.gameLayer != null) {
			activity.gameLayer.stopTickers();
		}
		activity.gameStateDb.setHidden(true);
		activity.finish();
	}
}
