// Stand-in of the cocos2d-android engine: puts the target at a position when reached.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCPlace extends CCInstantAction {
    private final CGPoint position;

    protected CCPlace(CGPoint position) {
        this.position = CGPoint.ccp(position.x, position.y);
    }

    public static CCPlace action(CGPoint position) {
        return new CCPlace(position);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        aTarget.setPosition(position.x, position.y);
    }
}
