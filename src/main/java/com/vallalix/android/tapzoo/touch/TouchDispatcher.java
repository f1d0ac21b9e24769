package com.vallalix.android.tapzoo.touch;

import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;

/**
 * Superclass for things which need more powerful touch dispatching than what is
 * offered by {@link CCNode} or {@link CCLayer}. In particular, this class
 * implements "click" capabilities on the other end of a touch that takes into
 * account where the touch began and ended, and provides support for dragging
 * the receiver.
 *
 */
public class TouchDispatcher implements CCTouchDelegateProtocol {
    public static Runnable NO_OP = new NoOpRunnable();
    /**
     * List of things which can be dragged for this dispatcher.
     */
    private final List<ScrollListener> dragHandlers = new CopyOnWriteArrayList<ScrollListener>();

    private final List<TouchTarget> targets = new CopyOnWriteArrayList<TouchTarget>();
    /**
     * CCNode which owns this dispatcher.
     */
    private CCNode node;
    /**
     * Where was the finger when the current touch(es) started?
     */
    private CGPoint touchStart;
    /**
     * Are we currently dragging a ScrollListener?
     */
    private boolean dragging;
    /**
     * What target is receiving the current touch(es)?
     */
    private TouchTarget activeTarget;
    /**
     * What {@link ScrollListener} was registered on the position where the
     * current touch gesture commenced? Set to {@code null} if there was no
     * {@code ScrollListener} registered on the given {@link MotionEvent}'s (s')
     * start location.
     */
    private ScrollListener activeDrag;
    /**
     * When false, touches that hit no target or drag handler are still reported as handled.
     */
    boolean enabled = true;

    public TouchDispatcher(CCNode node) {
        this.node = node;
    }

    private static float axisDelta(CGPoint start, CGPoint current,
            Orientation orientation) {
        return orientation == Orientation.HORIZONTAL ? current.x - start.x
                : current.y - start.y;
    }

    private boolean isTouching() {
        return activeTarget != null || activeDrag != null;
    }

    private CGPoint toNodeSpace(MotionEvent event) {
        return node.convertTouchToNodeSpace(event);
    }

    /**
     * Computes drag distance from {@link #touchStart} to {@code finger}.
     *
     * @param finger
     *            coordinates (z = 0)
     */
    private float dragDelta(CGPoint finger) {
        // Valid only while activeDrag and touchStart are set.
        return axisDelta(touchStart, finger, activeDrag.getOrientation());
    }

    public void addDragHandler(ScrollListener listener) {
        dragHandlers.add(listener);
    }

    public void addTarget(TouchTarget target) {
        targets.add(target);
    }

    /**
     * Convenience method that wraps the {@link Runnable}
     * {@code runAfterHandled} in a {@link TouchTarget} for {@code target},
     * and then registers the wrapped {@link TouchTarget}.
     */
    public void addCallbackTarget(CCNode target, final Runnable runAfterHandled) {
        addTarget(new CallbackTouchTarget(this, target, runAfterHandled));
    }

    public void removeTarget(TouchTarget target) {
        targets.remove(target);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Additional touches during an active gesture are ignored; the first one keeps ownership.
        if (isTouching()) {
            return !enabled;
        }

        CGPoint finger = toNodeSpace(event);
        // Both a target and a drag handler can be active at once; the first registered match of
        // each wins.
        activeTarget = findTargetAt(finger);
        activeDrag = findDragHandlerAt(finger);

        if (activeTarget != null || activeDrag != null) {
            dragging = false;
            touchStart = finger;
            if (activeTarget != null) {
                activeTarget.onTouchBegan(event);
            }
            return true;
        }
        return !enabled;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent e) {
        if (!isTouching()) {
            return !enabled;
        }
        // onDragCancel goes only to a handler whose drag actually started.
        if (dragging) {
            activeDrag.onDragCancel(e);
        }
        if (activeTarget != null) {
            activeTarget.onTouchCancelled(e);
        }
        activeTarget = null;
        activeDrag = null;
        dragging = false;
        touchStart = null;
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        // Reuses the move handling so the final position is delivered first; a false result means
        // no gesture was active.
        if (ccTouchesMoved(event)) {
            if (dragging) {
                activeDrag.onDragEnd(event);
            }
            if (activeTarget != null) {
                CGPoint point = toNodeSpace(event);
                // Lifting outside the hit area cancels instead of clicking.
                if (activeTarget.getHitArea().contains(point.x, point.y)) {
                    activeTarget.onTouchEnded(event);
                } else {
                    activeTarget.onTouchCancelled(event);
                }
            }
            // State is cleared so the next ccTouchesBegan can start a new gesture.
            activeTarget = null;
            activeDrag = null;
            dragging = false;
            touchStart = null;
            return true;
        }
        return !enabled;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (isTouching()) {
            CGPoint point = toNodeSpace(event);
            if (dragging) {
                activeDrag.onDrag(event, point, dragDelta(point));
            } else {
                if (activeDrag != null) {
                    float drag = dragDelta(point);
                    // need to be a sufficient distance from origin along the
                    // drag axis to be a drag
                    if (drag > 6 || -drag > 6) {
                        if (activeTarget != null) {
                            // Once dragging, the target is cancelled and dropped so releasing
                            // cannot also click it.
                            activeTarget.onTouchCancelled(event);
                            activeTarget = null;
                        }
                        dragging = true;
                        activeDrag.onDragStart(event, drag);
                    }
                }
                if (activeTarget != null) {
                    boolean containsFinger = activeTarget.getHitArea()
                            .contains(point.x, point.y);
                    activeTarget.onTouchMove(event, point, containsFinger);
                }
            }
            return true;
        }
        return !enabled;
    }

    /**
     * When disabled, touches outside any target are reported as handled too.
     *
     * @param val
     */
    public void setEnabled(boolean val) {
        enabled = val;
    }

    protected TouchTarget findTargetAt(CGPoint point) {
        for (TouchTarget target : targets) {
            if (target.isActive() && target.getHitArea().contains(point.x, point.y)) {
                return target;
            }
        }
        return null;
    }

    protected ScrollListener findDragHandlerAt(CGPoint point) {
        // Only the first handler whose bounds contain the point gets the drag.
        for (ScrollListener dh : dragHandlers) {
            if (dh.getBounds().contains(point.x, point.y)) {
                return dh;
            }
        }
        return null;
    }
}
