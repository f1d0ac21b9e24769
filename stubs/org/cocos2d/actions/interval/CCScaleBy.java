// Stand-in of the cocos2d-android engine: scales the target by a factor over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleBy extends CCScaleTo {
    private final float by;

    protected CCScaleBy(float duration, float by) {
        super(duration, by);
        this.by = by;
    }

    public static CCScaleBy action(float duration, float by) {
        return new CCScaleBy(duration, by);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        endX = startX * by;
        endY = startY * by;
    }
}
