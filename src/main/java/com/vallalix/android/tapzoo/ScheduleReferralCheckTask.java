/*
 * ShutdownAwareTask subclass that posts a ReferralRewardTask to the main thread for the first
 * activity given. The second activity goes to the base task.
 */
package com.vallalix.android.tapzoo;

class ScheduleReferralCheckTask extends ShutdownAwareTask {
	final ZooActivity activity4;

	ScheduleReferralCheckTask(ZooActivity activity4, ZooActivity activity) {
		super(activity);
		this.activity4 = activity4;
	}

	@Override
	public void execute() {
		activity4.postToMain(new ReferralRewardTask(this, activity4));
	}
}
