/*
 * Uncaught-exception handler that passes any throwable from any thread to the activity's reporting
 * method; the thread argument is not used.
 */
package com.vallalix.android.tapzoo;

class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {
	final ZooActivity activity;

	UncaughtExceptionReporter(ZooActivity activity) {
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		activity.reportUncaughtException(ex);
	}

}
