package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.OwnedItemsListener;

/**
 * Rebuilds the boats when the player gains or loses one.
 */
class PathUpdateListener implements OwnedItemsListener {
    final BoardPathLayer owner;

    PathUpdateListener(BoardPathLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onOwnedItemsChanged() {
        owner.rebuildPath();
    }
}
