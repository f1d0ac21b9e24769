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
    public void onShowInit(Achievement2 achievement) {
    }

    @Override
    public void onBlockingChanged(boolean isPaused) {
    }

    @Override
    public void onTick() {
    }

    /**
     * Only updates matter; any achievement update makes the tracker re-check battle availability.
     */
    @Override
    public void onComplete(Achievement2 achievement) {
        tracker.refresh();
    }
}
