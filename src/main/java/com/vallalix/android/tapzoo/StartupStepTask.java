/*
 * Grid listener that, on each level change, adds a reset listener to the zoo layer; that listener
 * locks touches briefly when the layer resets.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.NoOpGridListener;

class StartupStepTask extends NoOpGridListener {
	final ZooActivity activity;

	StartupStepTask(ZooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLevelChanged() {
		activity.getZooLayer().addResetListener(new TouchLockStep(this));
	}
}
