/*
 * Loads an animation from separate image files, one texture per path, in path order. Each load
 * call advances at most one texture: it requests the next path, queues the texture until it has
 * loaded, then appends it to frames. isPending stays true until every path has a loaded frame.
 * release cancels the task, drops both callbacks and moves any in-flight texture into frames, so
 * getTextures hands it to FrameReleaser for purging.
 */
package com.vallalix.android.tapzoo.animation;

import com.vallalix.android.tapzoo.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.opengl.CCTexture2D;

public class FrameAnimationTask extends AnimationTask {

    private List<String> paths;
    private ArrayList<CCTexture2D> frames;
    /**
     * Texture being loaded for index frames.size(); null between frames.
     */
    private CCTexture2D currentTexture;

    public FrameAnimationTask(List<String> paths, AnimationSource source,
            AnimationListener listener, CompletionCallback onComplete) {
        super(source, listener, onComplete);
        this.paths = paths;
        frames = new ArrayList<CCTexture2D>();
    }

    @Override
    public boolean isPending() {
        if (cancelled) {
            return false;
        }
        if (frames.size() < paths.size()) {
            return true;
        } else {
            for (CCTexture2D frame : frames) {
                // A failed frame cancels the task but still reports pending on this call; the next
                // isPending returns false because cancelled is set.
                if (frame.hasFailedToLoad()) {
                    release();
                    return true;
                }
                if (!frame.isLoaded()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void release() {
        cancelled = true;
        listener = null;
        onComplete = null;
        if (currentTexture != null) {
            frames.add(currentTexture);
            currentTexture = null;
        }
        // Clearing paths makes frames.size() at least paths.size(), so load requests no further
        // textures.
        paths.clear();
    }

    @Override
    public void load() {
        // With 3 paths and 1 frame done, this requests paths.get(1).
        if (currentTexture == null && isPending() &&
                paths.size() > frames.size()) {
            currentTexture = ImageLoader.getInstance().loadTexture(
                    paths.get(frames.size()));
        }
        if (currentTexture != null) {
            if (currentTexture.isLoaded()) {
                frames.add(currentTexture);
                currentTexture = null;
            } else if (currentTexture.hasFailedToLoad()) {
                release();
            } else {
                currentTexture.queueLoad();
            }
        }
    }

    @Override
    public CCFiniteTimeAction getAction() {
        if (isPending()) {
            return null;
        } else {
            // Each frame shows for 0.1 seconds; a reversible sequence plays forward, then
            // backward, then the completion action.
            CCFiniteTimeAction a =  CCAnimate.action(createAnimation(), false);
            if (source.isReversible()) {
                return CCSequence.actions(a, a.reverse(), createCompletionAction());
            } else {
                return CCSequence.actions(a, createCompletionAction());
            }
        }
    }

    @Override
    public ArrayList<CCTexture2D> getTextures() {
        // The field itself, so later loads and release change what callers see.
        return frames;
    }

    protected CCAnimation createAnimation() {
        CCAnimation animation = new CCAnimation("animation for " + source.getName(),
                0.1f);
        for (CCTexture2D frame : frames) {
            animation.addFrame(frame);
        }
        return animation;
    }
}
