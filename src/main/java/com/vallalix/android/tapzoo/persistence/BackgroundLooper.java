package com.vallalix.android.tapzoo.persistence;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs a daemon thread with its own Looper; tasks are posted to it directly or held in a queue
 * while paused.
 */
public class BackgroundLooper {

    Looper looper;
    private boolean paused;
    boolean flushed;
    final Object looperLock = new Object();
    final Object flushLock = new Object();
    private final Object pauseLock = new Object();
    private ThreadLocal<Handler> localHandler = new ThreadLocal<Handler>();
    private ConcurrentLinkedQueue<Runnable> pendingTasks =
        new ConcurrentLinkedQueue<Runnable>();

    public BackgroundLooper(String name) {
        // The thread fills in looper asynchronously, so getLooper blocks until it has.
        Thread t = new LooperThread(this, this.getClass().getSimpleName()
                + " for " + name);
        t.setDaemon(true);
        t.start();
    }

    private void drainPending() {
        while (pendingTasks.size() > 0) {
            Runnable task = pendingTasks.poll();
            if (task != null) {
                // Tasks keep their queued order, since each is posted to the same looper in poll
                // order.
                new Handler(this.getLooper()).post(task);
            }
        }        
    }

    /**
     * Enqueue a dummy task on our thread and wait for it to be dequeued.
     * When it is dequeued, we signal.
     */
    public void flush() {
        synchronized (flushLock) {
            // Reset under flushLock so a FlushTask from an earlier flush cannot satisfy this wait.
            flushed = false;
            // Queued tasks go ahead of the flush marker, so the flush waits for them as well.
            drainPending();
            Handler handler = new Handler(this.getLooper());
            // Wake up persistence thread with dummy message
            handler.post(new FlushTask(this));
            // Wait for dummy message to be processed
            while (!flushed) {
                try {
                    flushLock.wait();
                } catch (InterruptedException e) {
                    // Nothing to be done.
                }
            }
        }
    }

    public Handler getHandler() {
        // One Handler is cached per calling thread.
        if (localHandler.get() == null) {
            localHandler.set(new Handler(this.getLooper()));
        }

        return localHandler.get();
    }

    /**
     * Utility method to give subclasses access to the
     * background thread's {@link Looper}
     */
    protected Looper getLooper() {
        synchronized (looperLock) {
            // Waits for LooperThread to publish its looper and notify on looperLock.
            while (looper == null) {
                try {
                    looperLock.wait();
                } catch (InterruptedException e) {
                    // Nothing to be done.
                }
            }
        }
        return looper;
    }

    /**
     * Posts the runnable to the background thread, or queues it while paused.
     */
    public void post(Runnable runnable) {
        // Holding pauseLock keeps a post from slipping between resume's drain and the flag being
        // cleared.
        synchronized (pauseLock) {
            if (paused) {
                pendingTasks.add(runnable);
            } else {
                new Handler(this.getLooper()).post(runnable);
            }
        }
    }

    public void pause() {
        synchronized (pauseLock) {
            paused = true;
        }
        // Flushing after setting paused waits for everything already posted to run, while new
        // posts are queued.
        flush();
    }

    public void resume() {
        synchronized (pauseLock) {
            // Draining before clearing paused keeps queued tasks ahead of any posted after resume.
            drainPending();
            paused = false;
        }
    }
}
