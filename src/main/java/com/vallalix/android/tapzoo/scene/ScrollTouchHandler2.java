/*
 * Turns vertical drags into scrolling of the panel held in the dialog's battleLayer field, reading
 * the bounds, content width and current offset from that panel.
 */
package com.vallalix.android.tapzoo.scene;

import android.view.MotionEvent;

import com.vallalix.android.tapzoo.touch.Orientation;
import com.vallalix.android.tapzoo.touch.ScrollListener;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Scrolls the associated {@link BattleDialog}'s {@link DragonBookPanel}.
 */
class ScrollTouchHandler2 implements ScrollListener {
    final BattleDialog dialog;
    
    float dragStartOffset;
    
    ScrollTouchHandler2(BattleDialog dialog) {
        this.dialog = dialog;
        dragStartOffset = 0;
    }

    @Override
    public void onDragStart(MotionEvent event, float diff) {
        // Each diff is added to the offset captured here, not to the live offset, so events set
        // positions relative to the drag start instead of accumulating. A start of 40 with a diff
        // of -15 gives 25.
        dragStartOffset = dialog.battleLayer.getScrollOffset();
        dialog.battleLayer.setScrollOffset(dragStartOffset + diff);
    }

    @Override
    public void onDrag(MotionEvent event, CGPoint pos, float diff) {
        dialog.battleLayer.setScrollOffset(dragStartOffset + diff);
    }

    /**
     * Nothing is kept after a drag ends or is cancelled; the next onDragStart captures the offset
     * again.
     */
    @Override
    public void onDragEnd(MotionEvent event) {
        // EMPTY
    }

    @Override
    public void onDragCancel(MotionEvent event) {
        // EMPTY
    }

    @Override
    public CGRect getBounds() {
        return dialog.battleLayer.getBounds();
    }

    @Override
    public float getBaseOffset() {
        // The panel's content width serves as the base offset; it is 0 when there are no rows.
        return dialog.battleLayer.getContentWidth();
    }

    @Override
    public float getOffset() {
        return dialog.battleLayer.getScrollOffset();
    }

    @Override
    public Orientation getOrientation() {
        return Orientation.VERTICAL;
    }
}
