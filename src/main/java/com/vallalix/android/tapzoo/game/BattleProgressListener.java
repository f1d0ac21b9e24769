package com.vallalix.android.tapzoo.game;

/**
 * Listens for achievement changes, which are used as a way of determining the
 * requirements for starting certain battles.
 */
class BattleProgressListener implements AchievementManagerListener {
    final BattleProgress tracker;

    BattleProgressListener(BattleProgress tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onFinish(Achievement2 achievement) {
    }

    @Override
    public void onStateChanged(boolean isPaused) {
    }

    @Override
    public void onStop() {
    }

    /**
     * Only updates matter; any achievement update makes the tracker re-check battle availability.
     */
    @Override
    public void onUpdate(Achievement2 achievement) {
        tracker.refresh();
    }
}
