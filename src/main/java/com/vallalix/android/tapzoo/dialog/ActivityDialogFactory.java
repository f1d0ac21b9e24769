package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

/**
 * Create a dialog attached to a specified activity and show it on the
 * activity's main thread.  If creating or showing the dialog fails, the
 * factory will retry at a specified interval.
 */
public abstract class ActivityDialogFactory implements Runnable {
	/**
	 * Fields are package-visible so that DialogOpenTask can read the host activity and retry
	 * settings.
	 */
	ZooActivity activity;
	int retryCount;
	int retryDelayMillis;

	/**
	 * Retries once after one second.
	 * 
	 * @param activity host activity
	 */
	public ActivityDialogFactory(ZooActivity activity) {
		this(activity, 1, 1000);
	}

	/**
	 * 
	 * @param activity host activity
	 * @param retryCount the number of times to retry creating the dialog
	 * @param retryDelayMillis the number of milliseconds to wait between retries
	 */
	public ActivityDialogFactory(ZooActivity activity, int retryCount,
			int retryDelayMillis) {
		this.activity = activity;
		this.retryCount = retryCount;
		this.retryDelayMillis = retryDelayMillis;
	}

	/** 
	 * Called on the UI thread.  Create and prepare but do not show
	 * the dialog.
	 */
	public abstract Dialog createDialog(ZooActivity act);
	
	/**
	 * Called once all retries have failed; subclasses override it to react, and by default the
	 * failure is silent.
	 */
	protected void onOpenFailed() {
		// Do nothing by default.
	}

	/**
	 * Called to open the dialog.
	 */
	public void run() {
		activity.postToMain(new DialogOpenTask(this, activity));
	}
}
