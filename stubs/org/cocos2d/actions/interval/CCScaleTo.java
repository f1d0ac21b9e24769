// Stand-in of the cocos2d-android engine: scales the target to a factor over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
    protected float startX, startY, endX, endY;

    protected CCScaleTo(float duration, float scale) {
        super(duration);
        endX = endY = scale;
    }

    public static CCScaleTo action(float duration, float scale) {
        return new CCScaleTo(duration, scale);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startX = aTarget.getScaleX();
        startY = aTarget.getScaleY();
    }

    @Override
    public void update(float t) {
        target.setScaleX(startX + (endX - startX) * t);
        target.setScaleY(startY + (endY - startY) * t);
    }
}
