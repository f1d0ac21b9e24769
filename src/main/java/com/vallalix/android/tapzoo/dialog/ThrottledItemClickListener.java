/*
 * Gives each listener instance its own throttle on list taps. Subclasses implement
 * onThrottledItemClick, because onItemClick is final.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.game.WallClock;

/**
* Item click listener that ignores clicks arriving within 500 ms of the last handled one.
*/
abstract class ThrottledItemClickListener implements AdapterView.OnItemClickListener {

    private long lastClickTime;

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
        // The test is less-than-or-equal, so a tap exactly 500 ms after the last handled one still
        // passes.
        if (lastClickTime + 500 <= WallClock.getSystemTime()) {
            lastClickTime = WallClock.getSystemTime();
            onThrottledItemClick(adapter, view, index, id);
        }
    }

    public abstract void onThrottledItemClick(AdapterView<?> adapter, View view, int index, long id);
}
