/*
 * Runs on the looper thread, sets the owner's flushed flag under flushLock and wakes the threads
 * waiting in flush.
 */
package com.vallalix.android.tapzoo.persistence;

class FlushTask implements Runnable {
    final BackgroundLooper owner;
    FlushTask(BackgroundLooper thisLooper) {
        this.owner = thisLooper;
    }

    @Override
    public void run() {
        synchronized (owner.flushLock) {
            owner.flushed = true;
            owner.flushLock.notifyAll();
        }
    }
}
