/*
 * Forwards arrow target changes to the HUD icon: any new target filter, whatever its value, makes
 * the owner refresh.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.ArrowObserver;
import com.vallalix.android.tapzoo.game.ArrowTargetFilter;

class AchievementEventListener implements ArrowObserver {
    final AchievementHudIcon owner;

    AchievementEventListener(AchievementHudIcon owner) {
        this.owner = owner;
    }

    public void onTargetChanged(ArrowTargetFilter newTargetFilter) {
        owner.refresh();
    }
}
