// Stand-in of the cocos2d-android engine: moves the target by an offset over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
    private final CGPoint by;

    protected CCMoveBy(float duration, CGPoint by) {
        super(duration, by);
        this.by = CGPoint.ccp(by.x, by.y);
    }

    public static CCMoveBy action(float duration, CGPoint by) {
        return new CCMoveBy(duration, by);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        delta = CGPoint.ccp(by.x, by.y);
    }

    @Override
    public CCMoveBy reverse() {
        return new CCMoveBy(duration, CGPoint.ccp(-by.x, -by.y));
    }
}
