package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.scene.RunOnStopAction;

/** Runs the wrapped targeted action on this action's target. */
final class TargetedRunnable extends RunOnStopAction {
    final TargetedAction action;

    TargetedRunnable(TargetedAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        // Uses this runnable's own target as the fallback node.
        action.run(target);
    }
}
