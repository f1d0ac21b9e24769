/*
 * Loads an animation whose frames live in a sprite sheet. The first load builds an AtlasDataReader
 * from the bundled sheet files if the png exists, otherwise from the download cache, and starts a
 * one-second deadline. The task stays pending until the atlas texture has loaded; a failed texture
 * or a NullPointerException during load cancels it. Once ready, getAction looks up each frame path
 * in the atlas by file name and plays the frames between an instant shrink by the atlas scale and
 * a matching regrow.
 */
package com.vallalix.android.tapzoo.animation;

import com.vallalix.android.tapzoo.game.AtlasDataReader;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.opengl.CCTexture2D;

public class AtlasAnimationTask extends AnimationTask {

    private List<String> framePaths;
    public AtlasDataReader atlas;
    /**
     * Zero until load runs, so isTimedOut is true before then; processNext calls load before it
     * checks the timeout.
     */
    private long deadline = 0;

    public AtlasAnimationTask(AnimationSource source, AnimationListener listener,
            CompletionCallback onComplete) {
        super(source, listener, onComplete);
    }

    private String sheetPath(String extension) {
        return "Atlases/Animations/sheet_" +
                source.getSheetName().toLowerCase() + extension;
    }

    @Override
    public boolean isPending() {
        // A failed texture cancels the task, which makes it non-pending, so processNext removes
        // it.
        if (atlas != null && atlas.getTexture().hasFailedToLoad()) {
            release();
        }
        // Pending until the atlas exists and its texture has loaded, unless the task is cancelled.
        return !cancelled && (atlas == null || !atlas.isTextureLoaded());
    }

    @Override
    public void release() {
        cancelled = true;
    }

    @Override
    public void load() {
        try {
            // Only the first call does work; later calls just wait for the texture.
            if (atlas == null) {
                String plistPath = sheetPath(".plist");
                String pngPath = sheetPath(".png");
                if (ImageLoader.getInstance().exists(pngPath)) {
                    atlas = new AtlasDataReader(plistPath, pngPath, true);
                    framePaths = source.getFramePaths();
                } else {
                    // use download cache
                    com.vallalix.android.tapzoo.download.ImageLoader downloader =
                            com.vallalix.android.tapzoo.download.ImageLoader.getInstance();
                    atlas = new AtlasDataReader(
                            downloader.cachedFile(plistPath).getAbsolutePath(),
                            downloader.cachedFile(pngPath).getAbsolutePath(), false);
                    framePaths = source.getFramePaths();
                }
                // A load at 5000 ms gives a deadline of 6000; a check at 6001 with the texture
                // still loading drops the task.
                deadline = System.currentTimeMillis() + 1000;
            }
        } catch (NullPointerException npe) {
            // stop trying to load this file
            release();
            ErrorReporter.report(new ContinuableException(npe));
        }
    }

    @Override
    public boolean isTimedOut() {
        return System.currentTimeMillis() > deadline;
    }

    @Override
    public CCFiniteTimeAction getAction() {
        if (isPending()) {
            return null;
        } else {
            CCAnimation frames = createAnimation();
            if (frames == null) {
                // frames are missing in the atlas, so stop trying to animate from it
                release();
                return null;
            }
            CCFiniteTimeAction animation = CCAnimate.action(frames, false);
            // Duration 0 makes both scales instant; a scale of 2 shrinks by 0.5 and regrows by 2,
            // leaving the net size unchanged.
            CCScaleBy shrink = CCScaleBy.action(0, 1.f / atlas.getScale());
            CCScaleBy regrow = CCScaleBy.action(0, atlas.getScale());
            if (source.isReversible()) {
                // The reverse plays after the forward run, then the regrow, then the completion
                // action.
                return CCSequence.actions(shrink, animation, animation.reverse(), regrow,
                        createCompletionAction());
            } else {
                return CCSequence.actions(shrink, animation, regrow,
                        createCompletionAction());
            }
        }
    }

    @Override
    public ArrayList<CCTexture2D> getTextures() {
        // A one-element list holding the sheet texture, or null before the first load.
        return atlas != null ? Lists.newArrayList(atlas.getTexture()) : null;
    }

    protected CCAnimation createAnimation() {
        CCAnimation animation = new CCAnimation("animation for " + source.getName(),
                0.1f);
        for (String path : framePaths) {
            File f = new File(path);
            // Lookup uses the file name only, so "anim/lion_01.png" looks up "lion_01.png".
            CCSpriteFrame animationFrame = atlas.getFrame(f.getName());
            // Any missing frame yields null for the whole animation, so getAction releases the
            // task instead of playing part of it.
            if (animationFrame == null) {
                // this means there are frames missing in the atlas
                animation = null;
                break;
            } else {
                animation.addFrame(animationFrame);
            }
        }
        return animation;
    }
}
