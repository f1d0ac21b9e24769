// Stand-in of the cocos2d-android engine: an action with a duration.
package org.cocos2d.actions.base;

public class CCFiniteTimeAction extends CCAction {
    protected float duration;

    public CCFiniteTimeAction(float duration) {
        this.duration = duration;
    }

    public static CCFiniteTimeAction action(float duration) {
        return new CCFiniteTimeAction(duration);
    }

    public float getDuration() {
        return duration;
    }

    /** Only the engine's own actions know their reverse. */
    public CCFiniteTimeAction reverse() {
        return null;
    }
}
