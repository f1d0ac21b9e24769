// Stand-in of the cocos2d-android engine: fades the target in over the duration.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
    protected CCFadeIn(float duration) {
        super(duration);
    }

    public static CCFadeIn action(float duration) {
        return new CCFadeIn(duration);
    }

    @Override
    public void update(float t) {
        target.setOpacity((int) (255 * t));
    }
}
