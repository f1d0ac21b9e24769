/*
 * Sprite button that shows a selected frame while a touch is held over it and invokes a
 * ClickAction with stored arguments when the touch ends. The dispatcher's began, move, ended and
 * cancelled events all go through setSelected. The image reloads only when the state changes and a
 * distinct selected frame exists.
 */
package com.vallalix.android.tapzoo.touch;

import android.view.MotionEvent;

import com.vallalix.android.tapzoo.util.ImageLoader;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * CCSprite which is ready to be registered with a {@link TouchDispatcher} and
 * action, and will toggle images as the hit area is touched and released.
 * 
 */
public class ToggleSprite extends CCSprite implements TouchTarget {
    private final String normalFrame;
    private final String selectedFrame;
    private final Object normalTexture;
    private final Object selectedTexture;
    private ClickAction action;
    private Object[] actionArgs;
    private boolean selected;

    public ToggleSprite(String frameName) {
        this(frameName, null);
    }

    public ToggleSprite(String normal, String selected) {
        this.normalFrame = normal;
        // A selected frame equal to the normal one counts as none, so ToggleSprite("btn", "btn")
        // never toggles, just like ToggleSprite("btn").
        this.selectedFrame = normal.equals(selected) ? null : selected;
        this.selected = false;
        ImageLoader.getInstance().refreshSprite(this, normal);
        normalTexture = selectedFrame == null ? null : ImageLoader
                .getInstance().createSprite(this.normalFrame);
        selectedTexture = selectedFrame != null ? ImageLoader.getInstance()
                .createSprite(selectedFrame) : null;
    }

    /**
     * Refreshes the image only if this selection state changed and a state
     * image was given.
     */
    private void setSelected(boolean value) {
        if (selectedFrame != null && selected != value) {
            ImageLoader.getInstance().refreshSprite(this,
                    value ? selectedFrame : normalFrame);
        }
        // The flag is updated even when no image change happens, so it always reflects the latest
        // touch state.
        selected = value;
    }

    /**
     * Returns this so the call can be chained after construction; the varargs array is kept and
     * passed whole to invoke.
     */
    public ToggleSprite setAction(ClickAction act, Object... args) {
        action = act;
        actionArgs = args;
        return this;
    }

    @Override
    public void onTouchMove(MotionEvent event, CGPoint p, boolean containsFinger) {
        // Dragging out of the hit area shows the normal frame, and dragging back in shows the
        // selected frame again.
        setSelected(containsFinger);
    }

    @Override
    public boolean isActive() {
        // A hidden sprite reports itself inactive and so is never picked to receive a touch.
        return getVisible();
    }

    @Override
    public void onTouchBegan(MotionEvent event) {
        setSelected(true);
    }

    @Override
    public void onTouchEnded(MotionEvent event) {
        if (action != null) {
            // The action runs before the image is reset to normal.
            action.invoke(actionArgs);
        }
        setSelected(false);
    }

    @Override
    public void onTouchCancelled(MotionEvent event) {
        setSelected(false);
    }

    @Override
    public CGRect getHitArea() {
        return getBoundingBox();
    }
}
