package com.vallalix.android.tapzoo.touch;

import android.view.MotionEvent;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Parts of the GUI which should be notified of touches should implement this
 * interface and ensure that {@link TouchDispatcher#addTarget(TouchTarget)} is
 * called. If the object only wants to receive activation notifications, see
 * {@link TouchDispatcher#addCallbackTarget(CCNode, Runnable)}, which is a
 * convenience method that properly wraps those kind of objects for registration
 * with your {@code TouchDispatcher}.
 *
 */
public interface TouchTarget {
    /**
     * Notification that {@code e} moved the finger such that {@code p} is now
     * inside or outside this hit area. During this event, you may update the
     * touchable to reflect its current state.
     *
     * @param e
     *            a touch move (aka drag) {@link MotionEvent event}
     * @param p
     *            the event point in the coordinate system of the {@link CCNode}
     *            with which the {@code TouchDispatcher} is associated
     * @param containsFinger
     *            true iff this {@code p} is within this hit area
     */
    public void onTouchMove(MotionEvent e, CGPoint p, boolean containsFinger);

    /**
     * @return true iff this object can receive touch input
     */
    public boolean isActive();

    /**
     * Notification that {@code e} began within this hit area; use this to
     * e.g. provide visual feedback that selection has begun.
     *
     * @param e
     *            a {@link MotionEvent#ACTION_DOWN} event which occurred within
     *            the {@link #getHitArea() hit area}
     */
    public void onTouchBegan(MotionEvent e);

    /**
     * Notification that the finger has been lifted within this hit area after
     * a touch that began in it. Use this to e.g. perform the click action.
     *
     * @param e
     *            a {@link MotionEvent#ACTION_UP} event which occurred within
     *            this hit area
     */
    public void onTouchEnded(MotionEvent e);

    /**
     * Notification that the touch which began in this hit area will not end
     * in a click, e.g. because it turned into a drag, was cancelled, or was
     * lifted outside this hit area.
     *
     * @param e
     *            the motion event that ended the touch for this target
     */
    public void onTouchCancelled(MotionEvent e);

    /**
     * Getter for the coordinates within which a "click" event will be
     * considered to be on this {@link TouchTarget} (in the coordinate system
     * of the {@link CCNode} with which the {@code TouchDispatcher} is associated).
     *
     * @return hit area
     */
    public CGRect getHitArea();
}
