/*
 * Adapts a plain Runnable into a RunOnStopAction whose run() just calls it, so ActionBuilder can
 * chain ordinary runnables.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.scene.RunOnStopAction;

class RunnableAction extends RunOnStopAction {
    final ActionBuilder owner;
    final Runnable runnable;

    RunnableAction(ActionBuilder owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
