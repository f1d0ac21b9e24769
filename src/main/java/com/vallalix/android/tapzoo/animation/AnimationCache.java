/*
 * Keeps one shared queue of animation loading tasks, with each task also mapped by its source so
 * that a source is enqueued at most once while it stays cached. load first checks that the sprite
 * sheet or frame files are available locally. If they are not, it starts a preload and queues
 * nothing; if they are, it wraps the source in an atlas or frame task and enqueues it. A driver
 * calls processNext repeatedly, guarded by hasPendingTasks; each call advances the head task one
 * step and removes it once it is loaded, cancelled or timed out. Cancelling drops the map entry
 * and schedules a FrameReleaser through GLResourceHelper.
 */
package com.vallalix.android.tapzoo.animation;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.cocos2d.opengl.GLResourceHelper;

public class AnimationCache {
    /**
     * Cap checked in enqueue: a task is refused only once the map already holds more than this
     * many entries, so with 10 the map can reach 11.
     */
    static int maxQueueSize = 10;

    private static AnimationCache instance;

    /**
     * Tasks still being loaded, in arrival order; processNext only works on the head, and a loaded
     * task leaves this list but stays in tasksBySource.
     */
    protected List<AnimationTask> queue;
    /**
     * Holds every enqueued task, including finished ones, so contains reports them; entries leave
     * only through removeTask or the cancel and timeout branches of processNext.
     */
    protected final ConcurrentMap<AnimationSource, AnimationTask> tasksBySource =
        Maps.newConcurrentMap();

    /**
     * When set, load ignores new requests; tasks already queued keep being processed.
     */
    private boolean paused;

    protected AnimationCache() {
        queue = Collections.synchronizedList(new LinkedList<AnimationTask>());
    }

    public static AnimationCache getInstance() {
        if (instance == null) {
            instance = new AnimationCache();
        }
        return instance;
    }

    /**
     * Run the completion callbacks of all cached tasks and drop the shared
     * instance.
     */
    public static void destroy() {
        // Callbacks run before the instance is dropped; textures are not purged here and queued
        // tasks are not cancelled.
        if (instance != null && instance.tasksBySource != null &&
                instance.tasksBySource.size() > 0) {
            for (AnimationTask task : instance.tasksBySource.values()) {
                if (task.onComplete != null) {
                    task.onComplete.run();
                }
            }
        }
        // The next getInstance call builds an empty cache.
        instance = null;
    }
    /**
     * This will interrupt loading.
     * @param source
     */
    protected void removeTask(AnimationSource source) {
        // The task stays in the queue here; FrameReleaser's release sets its cancelled flag, and
        // processNext later drops it from the queue.
        AnimationTask task = tasksBySource.get(source);
        if (task != null) {
            tasksBySource.remove(source);
            TapZooLog.logInfo("animation", "removed " + source.getName());
            // Release and texture purging happen in the releaser's perform(GL10) call, not in this
            // method.
            GLResourceHelper.sharedHelper().perform(
                    new FrameReleaser(this, task, source));
        }
    }

    /**
     * Create the task, queue it for processing.
     * @param source
     * @param listener
     * @param onComplete
     */
    public void load(AnimationSource source, AnimationListener listener,
            CompletionCallback onComplete) {
        // Paused requests are dropped without notifying the listener or calling onComplete, so
        // callers must call load again after resume.
        if (!paused) {
            if (source.isSpriteSheet()) {
                loadAtlas(source, listener, onComplete);
            } else {
                loadFrames(source, listener, onComplete);
            }
        }
    }

    /**
     * Is the animation in cache?
     * @param source
     */
    public boolean contains(AnimationSource source) {
        return tasksBySource.containsKey(source);
    }

    /**
     * Cancel processing of this source.
     * @param source
     */
    public void cancel(AnimationSource source) {
        removeTask(source);
    }

    /**
     * Are any of assets still loading?
     */
    public boolean hasPendingTasks() {
        // Counts only queued tasks; finished tasks kept in tasksBySource don't count.
        return queue.size() > 0;
    }

    /**
     * Process the next queued animation.
     */
    public void processNext() {
        // Precondition: the queue is not empty, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        AnimationTask task = queue.get(0);
        // Each call advances a pending task by one load step; for a frame task that step handles
        // at most one texture.
        if (task.isPending()) {
            task.load();
        }
        if (task.cancelled) {
            TapZooLog.logInfo("animations",
                    "removed " + task.getSource().getName() +
                    " (because of cancel)");
            queue.remove(task);
            tasksBySource.remove(task.getSource());
        }else if (!task.isPending()) {
            task.notifyComplete();
            queue.remove(0);
        } else if (task.isTimedOut()){
            TapZooLog.logInfo("animations",
                    "removed " + task.getSource().getName() +
                    " (because of timeout)");
            queue.remove(task);
            tasksBySource.remove(task.getSource());
        }
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    private String sheetPath(AnimationSource source, String extension) {
        // A sheet named "Lion" with ".png" gives "Atlases/Animations/sheet_lion.png".
        return "Atlases/Animations/sheet_" +
        source.getSheetName().toLowerCase() + extension;
    }

    /**
     * Queue the frame as is for processing, if additional files need to be
     * downloaded to local storage, do that first and try again.
     * @param source
     * @param listener
     * @param onComplete
     */
    private void loadFrames(AnimationSource source,
            AnimationListener listener, CompletionCallback onComplete) {
        List<String> paths = source.getFramePaths();
        // When files are missing, a preload is started and nothing is queued; the caller has to
        // call load again once the files are present.
        if (!ImageLoader.getInstance().allAvailable(paths)) {
            ImageLoader.getInstance().preload(paths);
        } else {
            enqueue(new FrameAnimationTask(paths, source, listener,
                    onComplete));
        }
    }

    /**
     * Load files from atlas, download them as necessary.
     * @param source
     * @param listener
     * @param onComplete
     */
    private void loadAtlas(AnimationSource source, AnimationListener listener,
            CompletionCallback onComplete) {
        // An atlas needs both the plist and the png before it is queued.
        List<String> requires =
            Lists.newArrayList(sheetPath(source, ".plist"),
                    sheetPath(source, ".png"));
        if (!ImageLoader.getInstance().allAvailable(requires)) {
            ImageLoader.getInstance().preload(requires);
        } else {
            enqueue(new AtlasAnimationTask(source, listener, onComplete));
        }
    }

    private void enqueue(AnimationTask task) {
        // Locking the map makes the size check, the contains check and both inserts one step, so
        // two enqueue calls cannot both add the same source.
        synchronized (tasksBySource) {
            if (tasksBySource.size() > maxQueueSize) {
                return;
            }
            AnimationSource source = task.getSource();
            // A duplicate is discarded, and its listener and onComplete are never called.
            if (contains(source)) {
                return;
            } else {
                TapZooLog.logInfo("animation", "added " + source.getName());
                tasksBySource.put(source, task);
                queue.add(task);
            }
        }
    }
}
