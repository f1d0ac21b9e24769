// Stand-in of the cocos2d-android engine: makes the target visible when reached.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCShow extends CCInstantAction {
    public static CCShow action() {
        return new CCShow();
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        aTarget.setVisible(true);
    }
}
