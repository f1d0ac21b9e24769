// Stand-in of the cocos2d-android engine: repeats an interval action forever, carrying surplus time into the next run.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other;

    protected CCRepeatForever(CCIntervalAction other) {
        this.other = other;
    }

    public static CCRepeatForever action(CCIntervalAction other) {
        return new CCRepeatForever(other);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other.start(aTarget);
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        if (other.isDone()) {
            float surplus = other.getElapsed() - other.getDuration();
            other.start(target);
            other.step(0);
            other.step(surplus);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
