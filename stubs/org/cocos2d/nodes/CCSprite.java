// Stand-in of the cocos2d-android engine: a sprite (texture, texture rect, displayed frame, name tag); draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
    public boolean flipX_, flipY_;
    private CCTexture2D texture;
    private CGRect rect = new CGRect();
    private CCSpriteFrame frame;
    private String nameTag = "";

    public CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    public CCSprite(CCTexture2D texture) {
        this();
        setTexture(texture);
    }

    public CCSprite(String path) {
        this(CCTextureCache.sharedTextureCache().addImage(path));
    }

    public CCSprite(CCSpriteFrame frame) {
        this();
        setDisplayFrame(frame);
    }

    public static CCSprite sprite(String path) {
        return new CCSprite(path);
    }

    public static CCSprite sprite(CCTexture2D texture) {
        return new CCSprite(texture);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    /** A sprite without a texture rect takes the whole texture. */
    public void setTexture(CCTexture2D texture) {
        this.texture = texture;
        frame = null;
        if (texture != null && rect.size.width == 0 && rect.size.height == 0) {
            setTextureRect(0, 0, texture.getWidth(), texture.getHeight(), false);
        }
    }

    public CGRect getTextureRect() {
        return CGRect.make(rect);
    }

    public void setTextureRect(CGRect r) {
        setTextureRect(r.origin.x, r.origin.y, r.size.width, r.size.height, false);
    }

    /**
     * The rotated flag is ignored here. The engine uses it to lay out the texture coordinates.
     */
    public void setTextureRect(float x, float y, float w, float h, boolean rotated) {
        rect = CGRect.make(x, y, w, h);
        frame = null;
        setContentSize(w, h);
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        texture = frame.texture;
        rect = CGRect.make(frame.rect);
        setContentSize(frame.originalSize);
        this.frame = frame;
    }

    public CCSpriteFrame displayedFrame() {
        return frame != null ? frame : CCSpriteFrame.frame(texture, rect, false, CGPoint.ccp(0, 0), rect.size);
    }

    public void setFlipX(boolean flip) {
        flipX_ = flip;
    }

    public void setFlipY(boolean flip) {
        flipY_ = flip;
    }

    /**
     * Ignored in this stub. The engine's sprite tints its quad with the colour.
     */
    public void setColor(ccColor3B color) {
    }

    public String getNameTag() {
        return nameTag;
    }

    public void setNameTag(String nameTag) {
        this.nameTag = nameTag;
    }
}
