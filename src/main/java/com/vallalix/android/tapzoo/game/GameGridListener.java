/*
 * Turns grid events into achievement refreshes, and hooks newly added decorative objects so their
 * later changes also refresh.
 */
package com.vallalix.android.tapzoo.game;

class GameGridListener implements GridListener {
    final AchievementManager manager;

    GameGridListener(AchievementManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLevelChanged() {
        manager.refresh();
    }

    @Override
    public void onObjectAdded(GridObject object) {
        // Objects still animating or locked are ignored here, neither refreshing nor being hooked.
        if (!object.isAnimating() && !object.isLocked()) {
            manager.refresh();
            if (object.isDecorative()) {
                object.addChangeListener(manager.changeListener);
            }
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onObjectRemoved(GridObject object) {
        manager.refresh();
    }
}
