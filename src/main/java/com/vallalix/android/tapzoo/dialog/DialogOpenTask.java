/*
 * Creates, sizes and shows a factory's dialog on the main thread, and posts itself again after a
 * delay when any step throws.
 */
package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;
import android.view.ViewGroup;

import com.vallalix.android.tapzoo.ShutdownAwareTask;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

/**
 * Internal task for opening an {@link ActivityDialogFactory}.
 */
class DialogOpenTask extends ShutdownAwareTask {
	final ActivityDialogFactory factory;
	/**
	 * The count survives re-posts of this same task; each ActivityDialogFactory.run posts a new
	 * task that starts at zero.
	 */
	private int openAttempts = 0;
	
	DialogOpenTask(ActivityDialogFactory factory, ZooActivity owner) {
		super(owner);
		this.factory = factory;
	}
	
	@Override
	public void execute() {
		Dialog dialog = null;
		try 
		{
			dialog = factory.createDialog(factory.activity);
			dialog.getWindow().setLayout(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			
			dialog.setOwnerActivity(factory.activity); 
			dialog.show();
			
		}
		catch (Throwable t)
		{
			// This gives retryCount + 1 attempts in all. With the defaults of 1 and 1000 ms, a
			// first failure is reported and retried after one second, and a second failure calls
			// onOpenFailed.
			if (openAttempts < factory.retryCount) {
				openAttempts++;
				ErrorReporter.report(new ContinuableException(
						"Failed to open dialog with DialogOpener: " + (dialog == null ? "null" : dialog.getClass().getName()), t));
				this.factory.activity.postToMainDelayed(this,
						factory.retryDelayMillis);
			} else {
				factory.onOpenFailed();
			}
		}
	}
}
