/*
 * Second action of the dialog built by ConnectionRetryCheck; it finishes the loader's activity.
 */
package com.vallalix.android.tapzoo;

final class FinishActivityAction implements Runnable {
	final ConnectionRetryCheck connectionCheck;
	@Override
	public void run() {
		connectionCheck.task.loader.activity.finish();
	}
	FinishActivityAction(ConnectionRetryCheck cCheck) {
		this.connectionCheck = cCheck;
	}
}
