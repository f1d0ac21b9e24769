/*
 * Base click listener that lets a click through only once 500 ms have passed since the last
 * handled one.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

import com.vallalix.android.tapzoo.game.WallClock;

/**
 * Utility class that allows filtering buttons in short succession
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        // lastClickTime starts at 0. With clicks at 1000, 1400 and 1500 ms, the first and third
        // are handled and the one at 1400 is dropped.
        if (lastClickTime + 500 <= WallClock.getSystemTime()) {
            lastClickTime = WallClock.getSystemTime();
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);
}
