/*
 * Re-runs the achievement HUD's arrow check whenever the arrow controller reports a new target;
 * refresh() reads the current filter itself.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.ArrowObserver;
import com.vallalix.android.tapzoo.game.ArrowTargetFilter;

class AchievementListener implements ArrowObserver {
    final AchievementHud owner;

    AchievementListener(AchievementHud owner) {
        this.owner = owner;
    }

    @Override
    public void onTargetChanged(ArrowTargetFilter filter) {
        owner.refresh();
    }
}
