/*
 * Closes the battlebook dialog after the crossbreeding dialog, running onDismiss first only when
 * one was supplied.
 */
package com.vallalix.android.tapzoo.scene;

class InfoRunnable implements Runnable {

	final InfoDialogTask task;

	InfoRunnable(InfoDialogTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.listener.dialog.onDismiss != null) {
			task.listener.dialog.onDismiss.run();
		}
		task.listener.dialog.dismiss();
	}

}
