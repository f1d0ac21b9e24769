// Stand-in of the cocos2d-android engine: an action of no duration, done at once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCInstantAction extends CCFiniteTimeAction {
    protected CCInstantAction() {
        super(0);
    }

    @Override
    public void step(float dt) {
        update(1);
    }
}
