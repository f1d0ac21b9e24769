/*
 * Keeps a baseline of the player's experience and refreshes the battle tracker only when a player
 * change lifts experience above that baseline, then raises the baseline.
 */
package com.vallalix.android.tapzoo.game;

/**
 * Refreshes the tracker whenever the player has gained experience.
 */
class ExperienceWatcher implements PlayerListener {
    private long lastExperience;
    final BattleProgress tracker;

    ExperienceWatcher(BattleProgress tracker) {
        this.tracker = tracker;
        recordExperience();
    }

    private void recordExperience() {
        lastExperience = tracker.getPlayer().getExperience();
    }

    private boolean hasGainedExperience() {
        return (tracker.getPlayer().getExperience() > lastExperience);
    }

    @Override
    public void onPlayerChanged() {
        if (hasGainedExperience()) {
            tracker.refresh();
            // If experience drops, the baseline stays at the higher value, so no refresh happens
            // until experience exceeds it again.
            recordExperience();
        }
    }
}
