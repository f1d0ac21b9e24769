/*
 * Runnable used as a context menu callback by DragonListAdapter: it runs the wrapped action when
 * there is one and then refreshes the zoo view in every case.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;

class PostActionRunnable implements Runnable {
	final DragonListAdapter adapter;
	final Runnable action;
	final ZooActivity activity;

	PostActionRunnable(DragonListAdapter adapter, Runnable action, ZooActivity activity) {
		this.adapter = adapter;
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void run() {
		if (action != null) {
			action.run();
		}
		activity.getZooView().refresh();
	}
}
