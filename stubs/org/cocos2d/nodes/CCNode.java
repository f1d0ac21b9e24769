// Stand-in of the cocos2d-android engine: the node tree (children by z-order, running state, transforms, actions, schedules); draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.CCTimer;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import android.view.MotionEvent;

public class CCNode {
    private final List<CCNode> children = new ArrayList<>();
    private CCNode parent;
    private int zOrder, tag = -1, opacity = 255;
    private boolean visible = true, running, relativeAnchorPoint = true;
    private float x, y, scaleX = 1, scaleY = 1, rotation;
    private final CGPoint anchor = new CGPoint();
    private final CGSize size = new CGSize();

    public CCNode addChild(CCNode child) {
        return addChild(child, child.zOrder, child.tag);
    }

    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag);
    }

    /**
     * The engine asserts that the child has no parent yet. This stub has no such check, so a node
     * added a second time also stays in its old parent's child list.
     */
    public CCNode addChild(CCNode child, int z, int tag) {
        child.tag = tag;
        child.parent = this;
        insert(child, z);
        if (running) {
            child.onEnter();
        }
        return this;
    }

    /** Children are kept by z-order, then by insertion. */
    private void insert(CCNode child, int z) {
        child.zOrder = z;
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z) {
            i++;
        }
        children.add(i, child);
    }

    public void reorderChild(CCNode child, int z) {
        if (children.remove(child)) {
            insert(child, z);
        }
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (!children.contains(child)) {
            return;
        }
        if (running) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent = null;
        children.remove(child);
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode c : new ArrayList<>(children)) {
            removeChild(c, cleanup);
        }
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) {
            parent.removeChild(this, cleanup);
        }
    }

    /** Drops this subtree's actions (without stop()) and schedules. */
    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        for (CCNode c : new ArrayList<>(children)) {
            c.cleanup();
        }
    }

    /** Entering the running scene resumes the subtree's schedules and actions; exiting pauses them. */
    public void onEnter() {
        for (CCNode c : new ArrayList<>(children)) {
            c.onEnter();
        }
        CCScheduler.sharedScheduler().resumeTarget(this);
        CCActionManager.sharedManager().resumeTarget(this);
        running = true;
    }

    public void onExit() {
        CCScheduler.sharedScheduler().pauseTarget(this);
        CCActionManager.sharedManager().pauseTarget(this);
        running = false;
        for (CCNode c : new ArrayList<>(children)) {
            c.onExit();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public CCAction runAction(CCAction action) {
        CCActionManager.sharedManager().addAction(action, this, !running);
        return action;
    }

    public void stopAction(CCAction action) {
        CCActionManager.sharedManager().removeAction(action);
    }

    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActions(this);
    }

    public CCTimer schedule(UpdateCallback callback) {
        return schedule(callback, 0);
    }

    public CCTimer schedule(UpdateCallback callback, float interval) {
        return CCScheduler.sharedScheduler().schedule(callback, this, interval, !running);
    }

    public void unschedule(UpdateCallback callback) {
        CCScheduler.sharedScheduler().unschedule(callback, this);
    }

    public void unscheduleAllSelectors() {
        CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
    }

    public void draw(GL10 gl) {
    }

    public void visit(GL10 gl) {
        // In this stub the node draws itself before all of its children, whatever their z-order.
        // The engine visits children with negative z before draw() and applies the node's
        // transform around the pass.
        if (visible) {
            draw(gl);
            for (CCNode c : new ArrayList<>(children)) {
                c.visit(gl);
            }
        }
    }

    // Transforms: parent point = position (+ anchor when not relative) + rotate(scale(point - anchor)).

    private CGPoint toParent(float px, float py) {
        float ax = anchor.x * size.width, ay = anchor.y * size.height;
        float dx = (px - ax) * scaleX, dy = (py - ay) * scaleY;
        double r = -Math.toRadians(rotation);
        float c = (float) Math.cos(r), s = (float) Math.sin(r);
        float ox = relativeAnchorPoint ? x : x + ax, oy = relativeAnchorPoint ? y : y + ay;
        return CGPoint.ccp(ox + c * dx - s * dy, oy + s * dx + c * dy);
    }

    private CGPoint fromParent(float px, float py) {
        float ax = anchor.x * size.width, ay = anchor.y * size.height;
        float dx = px - (relativeAnchorPoint ? x : x + ax), dy = py - (relativeAnchorPoint ? y : y + ay);
        double r = -Math.toRadians(rotation);
        float c = (float) Math.cos(r), s = (float) Math.sin(r);
        return CGPoint.ccp((c * dx + s * dy) / scaleX + ax, (c * dy - s * dx) / scaleY + ay);
    }

    public CGPoint convertToWorldSpace(CGPoint p) {
        CGPoint q = toParent(p.x, p.y);
        return parent == null ? q : parent.convertToWorldSpace(q);
    }

    public CGPoint convertToNodeSpace(CGPoint p) {
        return convertToNodeSpace(p.x, p.y);
    }

    public CGPoint convertToNodeSpace(float px, float py) {
        CGPoint q = parent == null ? CGPoint.ccp(px, py) : parent.convertToNodeSpace(px, py);
        return fromParent(q.x, q.y);
    }

    /** World point with y measured from the top of the window. */
    public CGPoint convertToWindowSpace(CGPoint p) {
        CGPoint w = convertToWorldSpace(p);
        return CGPoint.ccp(w.x, CCDirector.sharedDirector().winSize().height - w.y);
    }

    public CGPoint convertTouchToNodeSpace(MotionEvent event) {
        return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
    }

    /** The content rectangle in the parent's space. */
    public CGRect getBoundingBox() {
        CGPoint[] c = { toParent(0, 0), toParent(size.width, 0), toParent(0, size.height), toParent(size.width, size.height) };
        float minX = c[0].x, maxX = minX, minY = c[0].y, maxY = minY;
        for (CGPoint p : c) {
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        return CGRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public CCNode getParent() {
        return parent;
    }

    public void setParent(CCNode parent) {
        this.parent = parent;
    }

    public int getZOrder() {
        return zOrder;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(x, y);
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.ccp(anchor.x, anchor.y);
    }

    public void setAnchorPoint(CGPoint p) {
        setAnchorPoint(p.x, p.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchor.set(x, y);
    }

    public CGPoint getAnchorPointInPixels() {
        return CGPoint.ccp(anchor.x * size.width, anchor.y * size.height);
    }

    public void setRelativeAnchorPoint(boolean relative) {
        relativeAnchorPoint = relative;
    }

    public CGSize getContentSize() {
        return CGSize.make(size.width, size.height);
    }

    public void setContentSize(CGSize s) {
        setContentSize(s.width, s.height);
    }

    public void setContentSize(float w, float h) {
        size.width = w;
        size.height = h;
    }

    public float getWidth() {
        return size.width;
    }

    public float getHeight() {
        return size.height;
    }

    public float getScale() {
        return scaleX;
    }

    public void setScale(float s) {
        scaleX = scaleY = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }
}
