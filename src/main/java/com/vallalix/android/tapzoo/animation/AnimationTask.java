package com.vallalix.android.tapzoo.animation;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.opengl.CCTexture2D;

/**
 * One queued load of an animation. Subclasses report isPending until every texture is ready, then
 * build the action that plays it.
 */
public abstract class AnimationTask {

    protected AnimationSource source;
    protected AnimationListener listener;
    protected CompletionCallback onComplete;
    /**
     * Set by release. Once true, isPending returns false and AnimationCache drops the task instead
     * of notifying.
     */
    protected boolean cancelled;

    public AnimationTask(AnimationSource source, AnimationListener listener,
            CompletionCallback onComplete) {
        this.source = source;
        this.listener = listener;
        this.onComplete = onComplete;
    }

    /**
     * The task has not loaded all the necessary contents yet.
     */
    public abstract boolean isPending();
    /**
     * Fire loading events listened to by the animation listener.
     */
    public void notifyComplete() {
        // The listener may be null, and FrameAnimationTask.release sets it to null.
        if (listener != null) {
            listener.onLoaded(this);
        }
    }
    /**
     * Create the action that plays this animation, or null while still pending.
     */
    public abstract CCFiniteTimeAction getAction();
    /**
     * Loaded textures associated with this animation.
     */
    public abstract ArrayList<CCTexture2D> getTextures();
    /**
     * No operations should be performed after this point.
     */
    public abstract void release();

    public AnimationSource getSource() {
        return source;
    }

    public abstract void load();
    
    /**
     * Defaults to never timing out, so a pending task stays at the head of the queue until it
     * loads or is cancelled.
     */
    public boolean isTimedOut() {
        return false;
    }

    /**
     * Appended as the last step of the played sequence, so the completion callback runs when
     * playback ends.
     */
    protected CCInstantAction createCompletionAction() {
        return new CompletionAction(this);
    }
}
