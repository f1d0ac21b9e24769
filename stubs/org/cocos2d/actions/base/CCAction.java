// Stand-in of the cocos2d-android engine: the base action (started on a target, stepped each tick, done by default).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target, originalTarget;
    private int tag = -1;

    public void start(CCNode aTarget) {
        originalTarget = target = aTarget;
    }

    public void stop() {
        target = null;
    }

    public boolean isDone() {
        return true;
    }

    public void step(float dt) {
    }

    public void update(float t) {
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
