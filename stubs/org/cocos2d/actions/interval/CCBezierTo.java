// Stand-in of the cocos2d-android engine: moves the target along a cubic Bezier curve over the duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class CCBezierTo extends CCIntervalAction {
    private final CCBezierConfig config;
    private CGPoint startPosition;

    protected CCBezierTo(float duration, CCBezierConfig config) {
        super(duration);
        this.config = config;
    }

    public static CCBezierTo action(float duration, CCBezierConfig config) {
        return new CCBezierTo(duration, config);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startPosition = aTarget.getPosition();
    }

    @Override
    public void update(float t) {
        float u = 1 - t, a = u * u * u, b = 3 * t * u * u, c = 3 * t * t * u, d = t * t * t;
        target.setPosition(
                a * startPosition.x + b * config.controlPoint_1.x + c * config.controlPoint_2.x + d * config.endPosition.x,
                a * startPosition.y + b * config.controlPoint_1.y + c * config.controlPoint_2.y + d * config.endPosition.y);
    }
}
