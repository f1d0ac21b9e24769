// Stand-in of the cocos2d-android engine: an animation (a record of name, delay per frame and frames).
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCAnimation {
    private final String name;
    private final float delay;
    private final ArrayList<CCSpriteFrame> frames = new ArrayList<>();

    public CCAnimation(String name, float delay, CCTexture2D... textures) {
        this.name = name;
        this.delay = delay;
        if (textures != null) {
            for (CCTexture2D t : textures) {
                addFrame(t);
            }
        }
    }

    public static CCAnimation animation(String name, float delay) {
        return new CCAnimation(name, delay);
    }

    public String name() {
        return name;
    }

    public float delay() {
        return delay;
    }

    public ArrayList<CCSpriteFrame> frames() {
        return frames;
    }

    public void addFrame(CCSpriteFrame frame) {
        frames.add(frame);
    }

    /** A frame that covers the whole texture. */
    public void addFrame(CCTexture2D texture) {
        CGSize s = texture.getBitmapContentSize();
        frames.add(CCSpriteFrame.frame(texture, CGRect.make(CGPoint.ccp(0, 0), s), false, CGPoint.ccp(0, 0), s));
    }
}
