/*
 * Base for modal popups drawn over a translucent black layer, with a background sprite centred on
 * the window and child sprites placed at eight fixed slots around it. Sizes and offsets are
 * multiplied by one design scale shared by every popup. The constructor builds the background,
 * calls the subclass hook onActivityReady and hides the layer; open shows it and claims touches at
 * the subclass's priority, and close hides it and releases them. Taps and releases are passed to
 * the TouchRouter.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.scene.ArrowFactory;
import com.vallalix.android.tapzoo.scene.NodeTag;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.ScreenHelper;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public abstract class PopupLayer extends CCColorLayer {

    private final static CGSize DESIGN_SIZE = CGSize.make(575f, 560f);
    /**
     * Computed once when the class loads, from the 575 by 560 design size.
     */
    private static float designScale;

    static {
        designScale = ScreenHelper.getInstance().getMenuScale(DESIGN_SIZE,
                .05f);
    }

    protected CCSprite background;
    protected ZooActivity activity;
    private CCSprite highlight;
    public TouchRouter touchHandler;

    public PopupLayer(ZooActivity activity, String bgName) {
        // Alpha 160 of 255 darkens whatever lies behind the popup.
        super(new ccColor4B(0,0,0,160));
        this.activity = activity;
        touchHandler = new TouchRouter(this);
        // Built before onActivityReady so subclasses can place sprites relative to background.
        background = createBackground(bgName);
        onActivityReady(activity);
        setVisible(false);
    }

    protected CCSprite createSprite(String spriteName, float x, float y) {
        CCSprite sprite = ImageLoader.getInstance().createSprite(spriteName);
        sprite.setNameTag(NodeTag.MENU_SPRITE.name() + " for " + spriteName);
        sprite.setScale(getDesignScale());
        // Callers pass the bottom-left corner, since the anchor is the origin.
        sprite.setAnchorPoint(0f, 0f);
        sprite.setPosition(CGPoint.ccp(x, y));
        addChild(sprite);
        return sprite;
    }

    protected CCSprite createSpriteAtSlot(String spriteName, int pos) {
        CGPoint slotPoint = getSlotPosition(pos);
        // Slot offsets are relative to the background's position, its bottom-left corner once
        // createBackground has shifted it.
        CGPoint spot = CGPoint.ccpAdd(background.getPosition(), slotPoint);
        return createSprite(spriteName, spot.x, spot.y);
    }

    CGPoint getSlotPosition(int pos) {
        CGPoint slotPosition;

        // Offsets are design units times the scale; with scale 0.5, slot 3 gives (119, 19).
        switch (pos) {
        case 1:
            slotPosition = new CGPoint(84 * getDesignScale(),
                    (float) 242 * getDesignScale());
            break;
        case 2:
            slotPosition = new CGPoint(244 * getDesignScale(), (float) 198
                    * getDesignScale());
            break;
        case 3:
            slotPosition = new CGPoint(238 * getDesignScale(), (float) 38
                    * getDesignScale());
            break;
        case 4:
            slotPosition = new CGPoint(162 * getDesignScale(), (float) -102
                    * getDesignScale());
            break;
        case 5:
            slotPosition = new CGPoint(6 * getDesignScale(), (float) -150
                    * getDesignScale());
            break;
        case 6:
            slotPosition = new CGPoint(-138 * getDesignScale(), (float) -86
                    * getDesignScale());
            break;
        case 7:
            slotPosition = new CGPoint(-168 * getDesignScale(),
                    (float) 52 * getDesignScale());
            break;
        case 8:
            slotPosition = new CGPoint(-72 * getDesignScale(), (float) 194
                    * getDesignScale());
            break;
        default:
            // Positions outside 1 to 8 are reported but not thrown, and fall back to the
            // background's corner.
            ErrorReporter
                    .reportThrowable(new ContinuableException(
                            "Position should be between 1 and "
                                    + "8.  Was " + pos));
            slotPosition = new CGPoint(0, 0);
            break;
        }
        return slotPosition;
    }

    protected abstract void onActivityReady(Context context);

    protected void showHighlight(CCSprite sprite) {
        // A null sprite hides the arrow and stops its bounce; the arrow is kept for reuse.
        if (sprite == null) {
            if (highlight != null) {
                highlight.setVisible(false);
                highlight.stopAllActions();
            }
        } else {
            float scale = 100f * getDesignScale();
            // Created only on first use and then reused.
            if (highlight == null) {
                highlight = ArrowFactory.createArrow(scale, 0);
                addChild(highlight);
            }
            // Points at the sprite's right side, 95 percent across and halfway up.
            highlight.setPosition(CGPoint.ccpAdd(
                    sprite.getPosition(),
                    CGPoint.ccp(sprite.getWidth() * 0.95f,
                            sprite.getHeight() / 2f)));
            // Clears the previous bounce so actions don't pile up when the highlight moves.
            highlight.stopAllActions();
            highlight.runAction(ArrowFactory.createBounceAction(scale,
                    0));
            highlight.setVisible(true);
        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        touchHandler.handleTouchBegan(event);
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        touchHandler.handleTouchEnded(event);
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        // Moves are consumed but not routed.
        return true;
    }

    public void close() {
        setVisible(false);
        // Without removing the delegate, the hidden popup would keep swallowing touches.
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
    }

    protected abstract int getTouchPriority();

    protected CCSprite createBackground(String bgString) {
        CGSize winSize = CCDirector.sharedDirector().winSize();
        // Starts at the window centre, lowered by 10 / 1.5 design units; with scale 1.5 that is 10
        // points.
        CCSprite bkgd = createSprite(bgString, winSize.width / 2, winSize.height
                / 2 - 10f / 1.5f * getDesignScale());
        // Subtracting half the size centres the sprite, whose anchor is its bottom-left corner.
        bkgd.setPosition(CGPoint.ccpSub(
                bkgd.getPosition(),
                CGPoint.ccp(bkgd.getWidth() / 2,
                        bkgd.getHeight() / 2)));
        return bkgd;
    }

    public boolean isOpen() {
        // Visibility doubles as the open state, since open and close set it.
        return this.getVisible();
    }

    public void open() {
        // onOpen runs while the popup is still hidden.
        onOpen();
        setVisible(true);
        // Swallowing is on, so touches claimed here do not reach lower-priority handlers.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
                getTouchPriority(), true);
    }

    public float getDesignScale() {
        return designScale;
    }

    protected void onOpen() {
        // Hook for subclasses; runs before the popup becomes visible.
    }

    public Runnable getCloseTask() {
        return new PopupCloseTask(this);
    }
}
