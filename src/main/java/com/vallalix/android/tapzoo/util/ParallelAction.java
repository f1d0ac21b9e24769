/*
 * Runs all collected actions at the same moment when started, each on its own node or, if it has
 * none, on the node this action runs on. Each child is started with runAction on its node, and
 * this action's duration is the longest child duration.
 */
package com.vallalix.android.tapzoo.util;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

class ParallelAction extends CCFiniteTimeAction {
    private List<TargetedAction> actions;
    private boolean started;

    protected ParallelAction(List<TargetedAction> actions) {
        super(maxDuration(actions));
        this.actions = actions;
    }

    /**
     * For durations 1.0 and 2.5 this gives 2.5; an empty list gives 0.
     */
    private static final float maxDuration(List<TargetedAction> actions) {
        float max = 0;
        for (TargetedAction action : actions)
            max = Math.max(max, action.action.getDuration());
        return max;
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        // A second start still calls super.start but only logs an error with a stack trace instead
        // of starting the children again.
        if (!started) {
            started = true;
            for (TargetedAction action : actions)
                action.run(this.target);
        } else {
            TapZooLog.logError("TargetedActionList",
                    "Attempted to re-run Parallel.start() for " + this, new RuntimeException());
        }
    }
}
