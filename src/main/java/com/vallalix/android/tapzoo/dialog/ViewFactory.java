package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.scene.BaseScreen;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Builds a cocos screen for the activity and shows it on the GL thread; the screen counterpart of
 * {@link ActivityDialogFactory}.
 */
public abstract class ViewFactory implements Runnable {
	ZooActivity activity;
	/**
	 * Stays null until ShowDialogTask stores a failure.
	 */
	Throwable failure;

	public ViewFactory(ZooActivity activity) {
		this.activity = activity;
	}

	public abstract BaseScreen createScreen(ZooActivity activity);

	/**
	 * Reports the failure that ShowDialogTask stored.
	 */
	void handleFailure() {
		ErrorReporter.report(new ContinuableException(
				"Failed to open screen " + getClass().getName(), failure));
	}

	public void run() {
		// Only queues ShowDialogTask with the GL resource helper; nothing is built on the calling
		// thread.
		GLResourceHelper.sharedHelper().perform(new ShowDialogTask(this));
	}
}
