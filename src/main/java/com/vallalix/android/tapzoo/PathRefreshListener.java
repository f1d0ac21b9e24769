/*
 * Grid listener that rebuilds the boats and their path whenever the level changes, since the
 * waypoints follow the level's bounds.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.NoOpGridListener;

class PathRefreshListener extends NoOpGridListener {
    final BoardPathLayer owner;

    PathRefreshListener(BoardPathLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onLevelChanged() {
        owner.rebuildPath();
    }
}
