package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.DayListener;

/**
 * Rebuilds the boats at the start of each new day.
 */
class PathUpdateListener implements DayListener {
    final BoardPathLayer owner;

    PathUpdateListener(BoardPathLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onNewDay() {
        owner.rebuildPath();
    }
}
