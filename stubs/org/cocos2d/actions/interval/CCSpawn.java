// Stand-in of the cocos2d-android engine: runs actions side by side; its duration is the longest one's.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;

    protected CCSpawn(CCFiniteTimeAction[] actions) {
        super(longest(actions));
        this.actions = actions;
    }

    private static float longest(CCFiniteTimeAction[] actions) {
        float d = 0;
        for (CCFiniteTimeAction a : actions) {
            d = Math.max(d, a.getDuration());
        }
        return d;
    }

    public static CCSpawn actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSpawn(all);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        for (CCFiniteTimeAction a : actions) {
            a.start(aTarget);
        }
    }

    @Override
    public void stop() {
        // Shorter children stop only here; cocos2d pads them with a trailing delay in a sequence,
        // so their stop() runs once they finish.
        for (CCFiniteTimeAction a : actions) {
            a.stop();
        }
        super.stop();
    }

    @Override
    public void update(float t) {
        for (CCFiniteTimeAction a : actions) {
            a.update(a.getDuration() > 0 ? Math.min(1, t * duration / a.getDuration()) : 1);
        }
    }
}
