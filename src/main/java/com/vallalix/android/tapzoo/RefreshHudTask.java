/*
 * ShutdownAwareTask subclass that reschedules breeding and level notifications on the first
 * activity given. The second activity only goes to the base task.
 */
package com.vallalix.android.tapzoo;

class RefreshHudTask extends ShutdownAwareTask {
	final ZooActivity activity5;

	RefreshHudTask(ZooActivity activity5, ZooActivity activity) {
		super(activity);
		this.activity5 = activity5;
	}

	@Override
	public void execute() {
		activity5.scheduleBreedingNotifications();
		activity5.scheduleLevelNotifications();
	}
}
