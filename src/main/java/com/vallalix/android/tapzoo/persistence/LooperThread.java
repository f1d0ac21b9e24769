/*
 * Prepares a looper on its own thread, publishes it to the owner under looperLock and wakes
 * waiting getLooper callers, then loops over posted messages.
 */
package com.vallalix.android.tapzoo.persistence;

import android.os.Looper;

class LooperThread extends Thread {
    final BackgroundLooper owner;
    LooperThread(BackgroundLooper thisLooper, String name) {
        super(name);
        this.owner = thisLooper;
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (owner.looperLock) {
            owner.looper = Looper.myLooper();
            owner.looperLock.notifyAll();
        }
        Looper.loop();
    }
}
