// Stand-in of the cocos2d-android engine: shows an animation's frames on a sprite; its duration is frames x delay.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
    private final CCAnimation animation;
    private final boolean restoreOriginalFrame;
    private CCSpriteFrame original;

    protected CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
        super(animation.frames().size() * animation.delay());
        this.animation = animation;
        this.restoreOriginalFrame = restoreOriginalFrame;
    }

    public static CCAnimate action(CCAnimation animation) {
        return new CCAnimate(animation, true);
    }

    public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(animation, restoreOriginalFrame);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        original = aTarget instanceof CCSprite s ? s.displayedFrame() : null;
    }

    @Override
    public void stop() {
        if (restoreOriginalFrame && target instanceof CCSprite s) {
            s.setDisplayFrame(original);
        }
        super.stop();
    }

    @Override
    public void update(float t) {
        List<CCSpriteFrame> frames = animation.frames();
        if (!frames.isEmpty() && target instanceof CCSprite s) {
            s.setDisplayFrame(frames.get(Math.min((int) (t * frames.size()), frames.size() - 1)));
        }
    }

    @Override
    public CCAnimate reverse() {
        CCAnimation reversed = CCAnimation.animation(animation.name(), animation.delay());
        for (int i = animation.frames().size() - 1; i >= 0; i--) {
            reversed.addFrame(animation.frames().get(i));
        }
        return new CCAnimate(reversed, restoreOriginalFrame);
    }
}
