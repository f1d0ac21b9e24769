/*
 * Closes the battle dialog for BattleTask, running its onDismiss callback first and then
 * dismissing it.
 */
package com.vallalix.android.tapzoo.scene;

class BattleRunnable implements Runnable {

	final BattleTask task;

	BattleRunnable(BattleTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.dialog.onDismiss.run();
		task.dialog.dismiss();
	}

}
