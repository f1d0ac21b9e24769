// Stand-in of the cocos2d-android engine: the action manager; steps running actions, stops and drops the finished ones.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
    private static final class Entry {
        final CCAction action;
        final CCNode target;
        boolean paused, dead;

        Entry(CCAction action, CCNode target, boolean paused) {
            this.action = action;
            this.target = target;
            this.paused = paused;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public static CCActionManager sharedManager() {
        return CCDirector.singleton(CCActionManager.class, CCActionManager::new);
    }

    public void addAction(CCAction action, CCNode target, boolean paused) {
        entries.add(new Entry(action, target, paused));
        action.start(target);
    }

    /** Removing an action does not call its stop(). */
    public void removeAction(CCAction action) {
        remove(e -> e.action == action);
    }

    public void removeAllActions(CCNode target) {
        remove(e -> e.target == target);
    }

    public void pauseTarget(CCNode target) {
        entries.forEach(e -> e.paused |= e.target == target);
    }

    public void resumeTarget(CCNode target) {
        entries.forEach(e -> e.paused &= e.target != target);
    }

    private void remove(Predicate<Entry> which) {
        entries.removeIf(e -> which.test(e) && (e.dead = true));
    }

    public void update(float dt) {
        for (Entry e : new ArrayList<>(entries)) {
            if (e.dead || e.paused) {
                continue;
            }
            e.action.step(dt);
            if (!e.dead && e.action.isDone()) {
                remove(x -> x == e);
                e.action.stop();
            }
        }
    }
}
