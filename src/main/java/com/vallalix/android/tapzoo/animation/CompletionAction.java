/*
 * Instant action placed at the end of an animation sequence; starting it runs the task's
 * onComplete, which must be non-null at that moment.
 */
package com.vallalix.android.tapzoo.animation;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

class CompletionAction extends CCInstantAction {
    final AnimationTask task;

    CompletionAction(AnimationTask task) {
        super();
        this.task = task;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        task.onComplete.run();
    }
}
