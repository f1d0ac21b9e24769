/*
 * Main-thread callback posted by ExpediteGLTask, which lets the dialog redraw after an expedite.
 */
package com.vallalix.android.tapzoo.dialog;

class ExpediteDoneRunnable implements Runnable {
	private final ExpediteGLTask task;

	ExpediteDoneRunnable(ExpediteGLTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.onExpediteFinished();
	}
}
