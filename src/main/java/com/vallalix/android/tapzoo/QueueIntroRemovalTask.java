/*
 * ShutdownAwareTask subclass that logs and then restarts the internal load on the first activity
 * given. The second activity only goes to the base task.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.TapZooLog;

class QueueIntroRemovalTask extends ShutdownAwareTask {
	final ZooActivity activity3;

	QueueIntroRemovalTask(ZooActivity activity3, ZooActivity activity) {
		super(activity);
		this.activity3 = activity3;
	}

	@Override
	public void execute() {
		TapZooLog.logInfo("lifecycle",
				"running queueIntroScreenRemovalAfterDelay runnable");

		activity3.restartLoadInternal();
	}
}
