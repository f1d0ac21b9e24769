/*
 * A Runnable whose run method does nothing at all.
 */
package com.vallalix.android.tapzoo.touch;

final class NoOpRunnable implements Runnable {
        @Override
        public void run() {
        }
    }
