/*
 * Runs when an init dialog is dismissed, marking its achievement dismissed, which may complete it.
 */
package com.vallalix.android.tapzoo.game;

class DialogDismissTask implements Runnable {
    final InitDialogTask task;

    DialogDismissTask(InitDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AchievementUtil.markDismissed(task.achievement);
    }
}
