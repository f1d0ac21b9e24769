// Stand-in of the cocos2d-android engine: one scheduled callback (an update entry or an interval timer).
package org.cocos2d.actions;

public class CCTimer {
    final UpdateCallback callback;
    final Object target;
    final boolean update;
    final int priority;
    float interval, elapsed;
    boolean paused, dead;

    CCTimer(UpdateCallback callback, Object target, float interval, boolean paused, boolean update, int priority) {
        this.callback = callback;
        this.target = target;
        this.interval = interval;
        this.paused = paused;
        this.update = update;
        this.priority = priority;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    /** Update entries run every tick; timers once their elapsed time reaches the interval, with that time. */
    void fire(float dt) {
        if (update) {
            callback.update(dt);
            return;
        }
        elapsed += dt;
        if (elapsed >= interval) {
            float e = elapsed;
            elapsed = 0;
            callback.update(e);
        }
    }
}
