/*
 * Adapts a CCNode and a Runnable into a TouchTarget. The node's bounding box is the hit area, and
 * touches are taken only while the node is visible. The callback runs when a touch ends, while
 * began, move and cancel events are ignored.
 */
package com.vallalix.android.tapzoo.touch;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

class CallbackTouchTarget implements TouchTarget {
    final TouchDispatcher owner;
    private CCNode node;
    private Runnable callback;

    public CallbackTouchTarget(TouchDispatcher aOwner, CCNode aNode,
        Runnable aCallback) {
            owner = aOwner;
            node = aNode;
            callback = aCallback;
    }

    @Override
    public void onTouchMove(MotionEvent e, CGPoint p, boolean containsFinger) {
    }

    @Override
    public boolean isActive() {
        return node.getVisible();
    }

    @Override
    public void onTouchBegan(MotionEvent e) {
    }

    @Override
    public void onTouchEnded(MotionEvent e) {
        // A null callback makes a completed touch do nothing.
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onTouchCancelled(MotionEvent e) {
    }

    @Override
    public CGRect getHitArea() {
        return node.getBoundingBox();
    }
}
