// Stand-in of the cocos2d-android engine: the GL task queue; tasks run in order in the director's frame step (with a null GL).
package org.cocos2d.opengl;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;

public class GLResourceHelper {
    public interface GLResourceTask {
        void perform(GL10 gl);
    }

    private final Queue<GLResourceTask> tasks = new ConcurrentLinkedQueue<>();
    /** Texture loads queued and not yet run. */
    final AtomicInteger textureLoads = new AtomicInteger();

    public static GLResourceHelper sharedHelper() {
        return CCDirector.singleton(GLResourceHelper.class, GLResourceHelper::new);
    }

    /** Queues the task; any thread may call it. */
    public void perform(GLResourceTask task) {
        tasks.add(task);
    }

    public int getLoadTextureTaskSize() {
        return textureLoads.get();
    }

    /** No GL context is ever lost here, so there is nothing to reload around. */
    public void setPreReloadResourcesRunnable(Runnable r) {
    }

    /**
     * Ignored as well, since no reload ever happens.
     */
    public void setPostReloadResourcesRunnable(Runnable r) {
    }

    /** Runs the queued tasks in order, including those queued meanwhile. */
    public void update() {
        for (GLResourceTask t; (t = tasks.poll()) != null;) {
            t.perform(null);
        }
    }
}
