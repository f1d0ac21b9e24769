package com.vallalix.android.tapzoo.touch;

import android.view.MotionEvent;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Decorator that supports clamping of the scroll offset provided by the wrapped
 * {@link ScrollListener}. The wrapped listener is notified with clamped offset
 * deltas; any overscroll (offset delta that would exceed clamping) is
 * remembered and used on reversal of direction such that overshooting does not
 * result in a drag of finger since touch start to have no effect on scrollable.
 */
public class ClampedScrollListener implements ScrollListener {
    /**
     * Underlying listener.
     */
    private ScrollListener delegate;
    /**
     * Offset prior to current drag. Updated on calls to
     * {@link #onDragStart(MotionEvent, float)}.
     */
    private float startOffset;
    /**
     * Number of pixels by which the finger is past the clamp (outside the range
     * of the scrollable). Updated on calls to
     * {@link #onDragStart(MotionEvent, float)} or
     * {@link #onDrag(MotionEvent, CGPoint, float)}.
     */
    private float overscroll;
    /**
     * Scroll area base offset as translated by the wrapped {@link ScrollListener}.
     * Reset on calls to {@link #onDragStart(MotionEvent, float)} and computed
     * on the first delta consumed afterwards.
     */
    private Float cachedBaseOffset;

    /**
     * Constructs an instance with {@code delegate} as the decorated listener.
     */
    public ClampedScrollListener(ScrollListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Consumes the given {@code delta}, supporting calculation of overscroll
     * and subsequently clamping the delta for notifying the delegate.
     *
     * @return the clamped delta
     */
    private float consumeDelta(float delta) {
        // The clamped change to the offset, relative to the offset at drag start.
        float clampedOffsetDelta = computeOffset(delta);
        // The part of the finger movement that the scrollable could not follow, e.g. delta 50
        // clamped to 30 leaves 20.
        float fingerOnlyDelta = delta - clampedOffsetDelta;

        // Update the overscroll.
        if (overscroll > 0) {
            if (fingerOnlyDelta > 0) {
                if (fingerOnlyDelta > overscroll) {
                    // moving down, entering a new overscroll
                    overscroll = fingerOnlyDelta;
                }
            } else {
                // moving up, reclaiming some of the overscroll
                // (add because fingerOnlyDelta is negative)
                overscroll += fingerOnlyDelta;
            }
        } else {
            // Zero or negative overscroll means the negative end; a new overscroll is taken only
            // when it is further out.
            if (fingerOnlyDelta < 0) {
                if (fingerOnlyDelta < overscroll) {
                    // moving up, went past bottom and entering a new
                    // overscroll
                    overscroll = fingerOnlyDelta;
                }
            } else {
                // moving down, reclaiming some of the overscroll
                // (add because fingerOnlyDelta is positive)
                overscroll += fingerOnlyDelta;
            }
        }

        return clampedOffsetDelta;
    }

    /**
     * Computes the clamped offset (clamped by range of scrollable area) based
     * on {@code delta} (scroll distance); updates {@link #cachedBaseOffset} to
     * reflect the base offset of our scroll region.
     */
    private float computeOffset(float delta) {
        final float axisLength = getAxisLength();

        if (null == cachedBaseOffset) {
            // cachedBaseOffset is null for the first drag motion of a given
            // touch gesture. Move the delegate's base offset towards 0 by the
            // axis length, or use 0 if the axis length is not smaller than it.
            cachedBaseOffset = delegate.getBaseOffset();

            // E.g. base offset -500 with axis length 200 gives a limit of -300; base 150 with
            // length 200 gives 0.
            if (axisLength < Math.abs(cachedBaseOffset)) {
                cachedBaseOffset = (cachedBaseOffset > 0 ? cachedBaseOffset
                        - axisLength : axisLength + cachedBaseOffset);
            } else {
                cachedBaseOffset = 0f;
            }
        }

        // Clamp the offset following this drag between 0 and the base offset
        // and return its change relative to the offset at drag start.
        return clamp(cachedBaseOffset, (startOffset + delta - overscroll))
                - startOffset;
    }

    /**
     * Getter for the appropriate axis offset length based on the current
     * {@link Orientation} of the delegate listener.
     */
    private float getAxisLength() {
        return delegate.getOrientation() == Orientation.HORIZONTAL ?
                getBounds().size.width : getBounds().size.height;
    }

    /**
     * Notification that a drag movement has started. Resets
     * {@link #overscroll}.
     *
     * @see ScrollListener#onDragStart(MotionEvent, float)
     */
    @Override
    public void onDragStart(MotionEvent e, float deltaXorY) {
        // Must be read before consumeDelta, which measures every delta of this gesture from this
        // offset.
        startOffset = getOffset();
        overscroll = 0f;
        // Cleared so the limit is recomputed from the delegate's current base offset and bounds
        // for each gesture.
        cachedBaseOffset = null; // will be set when consumeDelta is called
        delegate.onDragStart(e, consumeDelta(deltaXorY));
    }

    /**
     * Notification of a drag movement in-progress, proceed with clamped delta
     * decorated result of the given {@code delta}.
     *
     * @see ScrollListener#onDrag(MotionEvent, CGPoint, float)
     */
    @Override
    public void onDrag(MotionEvent e, CGPoint p, float deltaXorY) {
        delegate.onDrag(e, p, consumeDelta(deltaXorY));
    }

    /**
     * Clamps {@code axis} to the range between 0 and {@code limit}, inclusive;
     * {@code limit} may be negative.
     *
     * @param limit
     *            the end of the range other than 0
     * @param axis
     *            offset value that is to be clamped
     * @return the clamped value
     */
    protected float clamp(float limit, float axis) {
        // Handles both signs of limit so the range is always [limit, 0] or [0, limit].
        if (limit < 0) {
            return Math.min(Math.max(limit, axis), 0);
        } else {
            return Math.max(Math.min(limit, axis), 0);
        }
    }

    @Override
    public void onDragEnd(MotionEvent e) {
        delegate.onDragEnd(e);
    }

    @Override
    public void onDragCancel(MotionEvent e) {
        delegate.onDragCancel(e);
    }

    /**
     * Proxy to {@link ScrollListener#getBounds()}.
     */
    @Override
    public CGRect getBounds() {
        return delegate.getBounds();
    }

    /**
     * @see ScrollListener#getBaseOffset()
     */
    @Override
    public float getBaseOffset() {
        return delegate.getBaseOffset();
    }

    /**
     * @see ScrollListener#getOffset()
     */
    @Override
    public float getOffset() {
        return delegate.getOffset();
    }

    /**
     * @see ScrollListener#getOrientation()
     */
    @Override
    public Orientation getOrientation() {
        return delegate.getOrientation();
    }

}
