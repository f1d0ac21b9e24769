// Stand-in of the cocos2d-android engine: queues touches and hands them to delegates by priority (targeted ones claim and may swallow).
package org.cocos2d.events;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCTouchDelegateProtocol;

import android.view.MotionEvent;

public class CCTouchDispatcher {
    private static final class Handler {
        final CCTouchDelegateProtocol delegate;
        final int priority;
        final boolean targeted, swallows;
        final Set<Integer> claimed = new HashSet<>();

        Handler(CCTouchDelegateProtocol delegate, int priority, boolean targeted, boolean swallows) {
            this.delegate = delegate;
            this.priority = priority;
            this.targeted = targeted;
            this.swallows = swallows;
        }
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final Queue<MotionEvent> events = new ConcurrentLinkedQueue<>();
    private boolean dispatchEvents = true;

    public static CCTouchDispatcher sharedDispatcher() {
        return CCDirector.singleton(CCTouchDispatcher.class, CCTouchDispatcher::new);
    }

    /** Gets every touch it is given, after the targeted delegates. */
    public void addDelegate(CCTouchDelegateProtocol delegate, int priority) {
        add(new Handler(delegate, priority, false, false));
    }

    /** Gets the moves and end of a touch whose begin it claimed (returned true for). */
    public void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallowsTouches) {
        add(new Handler(delegate, priority, true, swallowsTouches));
    }

    /** Targeted first, then by priority; a new handler goes before those of equal priority. */
    private void add(Handler h) {
        int i = 0;
        for (Handler o : handlers) {
            if (o.delegate == h.delegate) {
                return;
            }
            if (o.targeted && !h.targeted || o.targeted == h.targeted && o.priority < h.priority) {
                i++;
            }
        }
        handlers.add(i, h);
    }

    public void removeDelegate(CCTouchDelegateProtocol delegate) {
        handlers.removeIf(h -> h.delegate == delegate);
    }

    public void removeAllDelegates() {
        handlers.clear();
    }

    public void setDispatchEvents(boolean dispatchEvents) {
        this.dispatchEvents = dispatchEvents;
    }

    /** Keeps a copy of the event for the director's next frame step. */
    public void queueMotionEvent(MotionEvent event) {
        events.add(MotionEvent.obtain(event));
    }

    /** Dispatches the queued events (dropped while dispatching is off). */
    public void update() {
        for (MotionEvent e; (e = events.poll()) != null; e.recycle()) {
            if (dispatchEvents) {
                dispatch(e);
            }
        }
    }

    private void dispatch(MotionEvent e) {
        int action = e.getActionMasked(), id = e.getPointerId(e.getActionIndex());
        for (Handler h : new ArrayList<>(handlers)) {
            if (!handlers.contains(h)) {
                continue;
            }
            boolean mine = !h.targeted;
            switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (h.delegate.ccTouchesBegan(e) && h.targeted) {
                    h.claimed.add(id);
                    mine = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mine |= !h.claimed.isEmpty()) {
                    h.delegate.ccTouchesMoved(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (mine |= h.claimed.remove(id)) {
                    h.delegate.ccTouchesEnded(e);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mine |= !h.claimed.isEmpty()) {
                    h.claimed.clear();
                    h.delegate.ccTouchesCancelled(e);
                }
                break;
            default:
                mine = false;
            }
            if (mine && h.swallows) {
                return;
            }
        }
    }
}
