// Stand-in of the cocos2d-android engine: runs two actions one after the other (longer lists nest); each child is started when reached and stopped when passed.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;
    private float split;
    private int last;

    protected CCSequence(CCFiniteTimeAction one, CCFiniteTimeAction two) {
        super(one.getDuration() + two.getDuration());
        actions = new CCFiniteTimeAction[] { one, two };
    }

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCSequence s = new CCSequence(first, rest.length == 0 ? CCDelayTime.action(0) : rest[0]);
        for (int i = 1; i < rest.length; i++) {
            s = new CCSequence(s, rest[i]);
        }
        return s;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        split = actions[0].getDuration() / duration;
        last = -1;
    }

    @Override
    public void stop() {
        if (last != -1) {
            actions[last].stop();
        }
        super.stop();
    }

    @Override
    public void update(float t) {
        int found = t < split ? 0 : 1;
        float newT = found == 0 ? (split != 0 ? t / split : 1) : (split == 1 ? 1 : (t - split) / (1 - split));
        if (found == 1 && last != 1) {
            if (last == -1) {
                actions[0].start(target);
            }
            actions[0].update(1);
            actions[0].stop();
        }
        if (found == last && actions[found].isDone()) {
            return;
        }
        if (found != last) {
            actions[found].start(target);
        }
        actions[found].update(newT);
        last = found;
    }
}
