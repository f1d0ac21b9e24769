// Stand-in of the cocos2d-android engine: makes the target invisible when reached.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCHide extends CCInstantAction {
    public static CCHide action() {
        return new CCHide();
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        aTarget.setVisible(false);
    }
}
