/*
 * Collects node and action pairs and folds them into one cocos2d action, played either one after
 * another or all at once depending on the mode. Callers add actions, nested builders or runnables,
 * then call build; build hands the list to a SequenceAction or ParallelAction and nulls it, so
 * later additions are reported as errors instead of stored.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.scene.RunOnStopAction;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class ActionBuilder {

    private ActionMode mode = ActionMode.SEQUENCE;

    private List<TargetedAction> actions = new ArrayList<TargetedAction>();

    public ActionBuilder(ActionMode mode) {
        this.mode = mode;
    }

    /** Marks the list as 'sealed' and returns it. */
    private List<TargetedAction> takeActions() {
        List<TargetedAction> result = actions;
        // Nulling the list seals the builder, so addAction after build reports an error; a second
        // build gets a new empty list instead of the old one.
        actions = null;
        return result==null ? new ArrayList<TargetedAction>() : result;
    }

    public void appendBuilder(ActionBuilder nextBuilder) {
        // The nested builder is built and sealed here; its null node means it runs on whatever
        // node runs this builder's combined action.
        if (nextBuilder!=null)
            addAction(null, nextBuilder.build());
    }

    public void appendCallback(RunOnStopAction nextCallback) {
        addAction(null, nextCallback);
    }

    public void addAction(CCNode node, CCFiniteTimeAction action) {
        // Once takeActions has nulled the list, nothing is added and a continuable error is
        // reported instead.
        if (actions!=null) {
            actions.add(new TargetedAction(node, action));
        } else {
            ErrorReporter.reportThrowable(new ContinuableException("action is null"));
        }
    }

    public void appendRunnable(Runnable runnable) {
        // A RunOnStopAction goes in as is; any other Runnable is wrapped so it becomes an action
        // in the chain.
        if (runnable instanceof RunOnStopAction) {
            appendCallback((RunOnStopAction)runnable);
        } else {
            appendCallback(new RunnableAction(this, runnable));
        }
    }

    /**
     * @return a single action combining the collected actions according to the mode.
     */
    public CCFiniteTimeAction build() {
        CCFiniteTimeAction result;

        if (mode==ActionMode.PARALLEL) {
            result = new ParallelAction(takeActions());
        } else if (mode==ActionMode.SEQUENCE) {
            result = new SequenceAction(takeActions());
        } else {
            // Reached only when mode is null, since ActionMode has two values; a zero-length
            // action is returned instead of null and the list stays unsealed.
            ErrorReporter.reportThrowable(new ContinuableException("Unknown Direction: "+mode));
            result = CCFiniteTimeAction.action(0);
        }

        return result;
    }
}
