// Stand-in of the cocos2d-android engine: a sprite frame (a record of texture, rect, rotation, offset, original size).
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSpriteFrame {
    final CCTexture2D texture;
    final CGRect rect;
    final boolean rotated;
    final CGPoint offset;
    final CGSize originalSize;

    protected CCSpriteFrame(CCTexture2D texture, CGRect rect, boolean rotated, CGPoint offset, CGSize originalSize) {
        this.texture = texture;
        this.rect = CGRect.make(rect);
        this.rotated = rotated;
        this.offset = CGPoint.ccp(offset.x, offset.y);
        this.originalSize = CGSize.make(originalSize.width, originalSize.height);
    }

    public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, boolean rotated, CGPoint offset, CGSize originalSize) {
        return new CCSpriteFrame(texture, rect, rotated, offset, originalSize);
    }

    public CCTexture2D getTexture() {
        return texture;
    }
}
