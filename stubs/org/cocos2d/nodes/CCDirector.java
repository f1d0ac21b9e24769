// Stand-in of the cocos2d-android engine: the director (a frame step on the main looper, scenes, pause, sizes) and the holder of the engine's singletons; draws nothing.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

public class CCDirector {
    private static final Map<Class<?>, Object> singletons = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::frame;
    private View view;
    private CCScene runningScene, nextScene;
    private boolean paused;
    private long lastFrame;

    /** The one instance of an engine singleton, made on first use. */
    public static synchronized <T> T singleton(Class<T> type, Supplier<T> make) {
        Object o = singletons.get(type);
        if (o == null) {
            singletons.put(type, o = make.get());
        }
        return type.cast(o);
    }

    /** Drops every engine singleton (director, scheduler, action manager, touch dispatcher, GL tasks, textures), e.g. between tests. */
    public static void reset() {
        Object d;
        synchronized (CCDirector.class) {
            d = singletons.get(CCDirector.class);
            singletons.clear();
        }
        if (d != null) {
            ((CCDirector) d).handler.removeCallbacksAndMessages(null);
        }
    }

    public static CCDirector sharedDirector() {
        return singleton(CCDirector.class, CCDirector::new);
    }

    /**
     * Only keeps the view; cocos2d attaches its GL view to it.
     */
    public boolean attachInView(View view) {
        this.view = view;
        return true;
    }

    public Activity getActivity() {
        return view != null && view.getContext() instanceof Activity a ? a : null;
    }

    /** The display's size in pixels. */
    public CGSize winSize() {
        Context c = getActivity() != null ? getActivity() : ActivityThread.currentApplication();
        DisplayMetrics m = (c != null ? c.getResources() : Resources.getSystem()).getDisplayMetrics();
        return CGSize.make(m.widthPixels, m.heightPixels);
    }

    public CGSize displaySize() {
        return winSize();
    }

    /** Window point (y from the top) to GL point (y from the bottom). */
    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.ccp(p.x, winSize().height - p.y);
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /** The scene changes in the next frame step. */
    public void replaceScene(CCScene scene) {
        nextScene = scene;
        if (!handler.hasCallbacks(frame)) {
            lastFrame = SystemClock.uptimeMillis();
            handler.post(frame);
        }
    }

    private void frame() {
        long now = SystemClock.uptimeMillis();
        step((now - lastFrame) / 1000f);
        lastFrame = now;
        if (runningScene != null && !handler.hasCallbacks(frame)) {
            handler.postDelayed(frame, 16);
        }
    }

    /** One frame: queued touches, then (unless paused) the scheduler tick, then the GL tasks, then a scene change, then the draw pass. */
    public void step(float dt) {
        CCTouchDispatcher.sharedDispatcher().update();
        if (!paused) {
            CCScheduler.sharedScheduler().tick(dt);
        }
        GLResourceHelper.sharedHelper().update();
        if (nextScene != null) {
            CCScene s = nextScene;
            nextScene = null;
            if (runningScene != null) {
                runningScene.onExit();
                runningScene.cleanup();
            }
            runningScene = s;
            s.onEnter();
        }
        if (runningScene != null) {
            runningScene.visit(null); // the draw pass: nodes that act while drawn (clouds) run
        }
    }

    public void end() {
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
        }
        runningScene = nextScene = null;
        handler.removeCallbacks(frame);
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
        CCTextureCache.sharedTextureCache().removeAllTextures();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    /**
     * Empty here; cocos2d turns its coordinates to this orientation.
     */
    public void setDeviceOrientation(int orientation) {
    }

    /**
     * Empty here, so frames stay 16 ms apart; cocos2d sets its frame interval.
     */
    public void setAnimationInterval(double interval) {
    }

    /**
     * Empty here; cocos2d sets the GL clear colour.
     */
    public void setClearColor(float r, float g, float b, float a) {
    }

    /**
     * Empty here; cocos2d shows a frame-rate counter.
     */
    public void setDisplayFPS(boolean show) {
    }
}
