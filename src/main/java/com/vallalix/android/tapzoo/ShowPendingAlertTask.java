/*
 * ShutdownAwareTask subclass that shows the activity's stored server alert; the alert shows
 * nothing when no message applies.
 */
package com.vallalix.android.tapzoo;

class ShowPendingAlertTask extends ShutdownAwareTask {
	final ZooActivity activity7;

	ShowPendingAlertTask(ZooActivity activity7, ZooActivity activity) {
		super(activity);
		this.activity7 = activity7;
	}

	@Override
	protected void execute() {
		activity7.serverAlert.show(activity7);
	}
}
