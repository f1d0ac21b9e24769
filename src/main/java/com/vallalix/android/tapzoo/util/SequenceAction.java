/*
 * Plays the collected actions one after another. On start it builds a chain where each action is
 * followed by a step that launches the rest of the chain, then by a delay as long as that rest.
 * Each action runs on its own node or the sequence's target. The delays make every wrapping
 * sequence last until the chain ends, and the declared duration is the sum of the children's
 * durations.
 */
package com.vallalix.android.tapzoo.util;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;

class SequenceAction extends CCFiniteTimeAction {
    private List<TargetedAction> actions;
    private boolean started;

    protected SequenceAction(List<TargetedAction> actions) {
        super(totalDuration(actions));
        this.actions = actions;
    }

    private static final float totalDuration(List<TargetedAction> actions) {
        float result = 0;
        for (TargetedAction action : actions) {
            result += action.action.getDuration();
        }
        return result;
    }

    /**
     * When < last, target it.  Wrap one with next & delay.
     */
    private static TargetedAction chain(List<TargetedAction> actions, int index, CCNode globalTarget) {
        TargetedAction result = actions.get(index);
        if (index<actions.size()-1) {
            TargetedAction next = chain(actions, index+1, globalTarget);
            CCSequence sequence = CCSequence.actions(
                    result.action,
                    new TargetedRunnable(next),
                    CCDelayTime.action(next.action.getDuration()));
            // The wrapper keeps the action's own node, or the sequence's target when it had none,
            // so each step runs on the node it would use alone.
            result = new TargetedAction(result.resolveNode(globalTarget), sequence);
        }

        return result;
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        // A second start still calls super.start but only logs an error with a stack trace instead
        // of rebuilding and running the chain.
        if (!started) {
            started = true;
            chain(actions, 0, this.target).run(this.target);
        } else {
            TapZooLog.logError("TargetedActionList",
                    "Attempted to re-run Sequence.start() for " + this, new RuntimeException());
        }
    }

}
