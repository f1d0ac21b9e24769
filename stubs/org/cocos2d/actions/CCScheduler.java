// Stand-in of the cocos2d-android engine: the scheduler; each tick runs update entries by priority, then timers, then the action manager.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.cocos2d.nodes.CCDirector;

public class CCScheduler {
    /** Update entries by priority first, then timers in the order they were scheduled: the order of a tick. */
    private static final Comparator<CCTimer> ORDER =
            Comparator.comparing((CCTimer t) -> !t.update).thenComparingInt(t -> t.priority);
    private final List<CCTimer> timers = new ArrayList<>();

    public static CCScheduler sharedScheduler() {
        return CCDirector.singleton(CCScheduler.class, CCScheduler::new);
    }

    /** Schedules cb for target every interval seconds (0 = every tick); a second call only changes the interval. */
    public CCTimer schedule(UpdateCallback cb, Object target, float interval, boolean paused) {
        for (CCTimer t : timers) {
            if (t.callback == cb && t.target == target && !t.update) {
                t.setInterval(interval);
                return t;
            }
        }
        CCTimer t = new CCTimer(cb, target, interval, paused, false, 0);
        timers.add(t);
        return t;
    }

    public void scheduleUpdate(UpdateCallback cb, int priority, boolean paused) {
        timers.add(new CCTimer(cb, cb, 0, paused, true, priority));
        timers.sort(ORDER);
    }

    public void unschedule(UpdateCallback cb, Object target) {
        remove(t -> t.callback == cb && t.target == target && !t.update);
    }

    public void unscheduleUpdate(Object target) {
        remove(t -> t.target == target && t.update);
    }

    public void unscheduleAllSelectors(Object target) {
        remove(t -> t.target == target);
    }

    public void pauseTarget(Object target) {
        timers.forEach(t -> t.paused |= t.target == target);
    }

    public void resumeTarget(Object target) {
        timers.forEach(t -> t.paused &= t.target != target);
    }

    /** Removal takes effect at once, also for an entry of the tick under way. */
    private void remove(Predicate<CCTimer> which) {
        timers.removeIf(t -> which.test(t) && (t.dead = true));
    }

    public void tick(float dt) {
        for (CCTimer t : timers.toArray(new CCTimer[0])) {
            if (!t.dead && !t.paused) {
                t.fire(dt);
            }
        }
        CCActionManager.sharedManager().update(dt);
    }
}
