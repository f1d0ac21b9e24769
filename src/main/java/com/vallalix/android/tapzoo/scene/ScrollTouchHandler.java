package com.vallalix.android.tapzoo.scene;

import android.view.MotionEvent;

import com.vallalix.android.tapzoo.touch.Orientation;
import com.vallalix.android.tapzoo.touch.ScrollListener;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Adaptor between the ScrollListener used by the touch handler and the main
 * UnlockDialog.
 */
class ScrollTouchHandler implements ScrollListener {
    final UnlockDialog owner;

    /**
     * Current scroll position, captured as we enter drag state.  This is the
     * base position the drag offset is added to.
     */
    float lastPosition;

    ScrollTouchHandler(UnlockDialog under) {
        owner = under;
        lastPosition = 0.0f;
    }

    @Override
    public void onDragStart(final MotionEvent motion, final float drag) {
        // The base position is captured once per drag; each drag value is the total distance since
        // the drag began, not a delta.
        lastPosition = owner.model.getScrollOffset();
        owner.model.setScrollOffset(lastPosition + drag);
    }

    @Override
    public void onDrag(final MotionEvent motion, final CGPoint
             distance, float drag) {
        owner.model.setScrollOffset(lastPosition + drag);
    }

    @Override
    public void onDragEnd(final MotionEvent motion) {
        // do nothing
    }

    @Override
    public void onDragCancel(final MotionEvent motion) {
    }

    @Override
    public CGRect getBounds() { return owner.model.getBounds(); }

    @Override
    public float getBaseOffset() {
        // Negative content width marks the farthest left the content can scroll.
        return -owner.model.getContentWidth();
    }

    @Override
    public float getOffset() {
        return owner.model.getScrollOffset();
    }

    @Override
    public Orientation getOrientation() { 
        // Only horizontal drags scroll the list.
        return Orientation.HORIZONTAL;
    }

}
