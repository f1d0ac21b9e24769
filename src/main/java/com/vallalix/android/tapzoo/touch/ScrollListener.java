package com.vallalix.android.tapzoo.touch;

import android.view.MotionEvent;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Interface definition that supports being registered with a
 * {@link TouchDispatcher} should it have a drag movement intersect with its
 * activation area.
 *
 */
public interface ScrollListener {
    /**
     * Notification of a drag movement commencing.
     *
     * @param e
     *            whose {@link MotionEvent#ACTION_MOVE} event (action code)
     *            caused this drag motion to occur
     * @param deltaXorY
     *            distance along the orientation axis between the start of the
     *            touch and the latest motion.
     */
    public void onDragStart(MotionEvent e, float deltaXorY);

    /**
     * Notification that a drag movement is in-progress.
     *
     * @param e
     *            whose {@link MotionEvent#ACTION_MOVE} event (action code)
     *            caused this drag motion to occur
     * @param p
     *            in the coordinate system of the {@link CCNode} with which the
     *            {@code TouchDispatcher} is associated
     * @param deltaXorY
     *            distance along the orientation axis between the start of the
     *            touch and the latest motion.
     */
    public void onDrag(MotionEvent e, CGPoint p, float deltaXorY);

    /**
     * Notification that a drag movement is complete.
     *
     * @param e
     *            whose {@link MotionEvent#ACTION_UP} event (action code)
     *            completed this movement
     */
    public void onDragEnd(MotionEvent e);

    /**
     * Notification that a drag movement has been canceled.
     *
     * @param e
     *            whose {@link MotionEvent#ACTION_CANCEL} event (action code)
     *            canceled this movement
     */
    public void onDragCancel(MotionEvent e);

    /**
     * Getter for the area within which a touch starts a drag of this
     * listener.
     *
     * @return bounds
     */
    public CGRect getBounds();

    /**
     * Getter for the base offset of the scrollable area.
     */
    public float getBaseOffset();

    /**
     * Getter for the movable object's current offset.
     *
     * @return offset
     */
    public float getOffset();

    /**
     * Getter for this {@link ScrollListener}'s {@link Orientation} along which
     * scroll occurs.
     *
     * @return orientation
     */
    public Orientation getOrientation();
}
