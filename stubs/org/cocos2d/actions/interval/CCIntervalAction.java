// Stand-in of the cocos2d-android engine: an action spread over its duration (the first step after start takes no time).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCIntervalAction extends CCFiniteTimeAction {
    protected float elapsed;
    private boolean firstTick;

    protected CCIntervalAction(float duration) {
        super(duration == 0 ? Math.ulp(1f) : duration);
    }

    public float getElapsed() {
        return elapsed;
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        elapsed = 0;
        firstTick = true;
    }

    @Override
    public void step(float dt) {
        if (firstTick) {
            firstTick = false;
            elapsed = 0;
        } else {
            elapsed += dt;
        }
        update(Math.min(1, elapsed / duration));
    }
}
