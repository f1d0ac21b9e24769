/*
 * Passes change notifications from the battle treasure model to its HUD icon, which then re-syncs
 * its visuals through refresh.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.ChangeListener;

class AchievementRefreshListener implements ChangeListener {
    final AchievementHudIcon owner;

    AchievementRefreshListener(AchievementHudIcon owner) {
        this.owner = owner;
    }

    public void notifyChanged() {
        owner.refresh();
    }
}
