/*
 * Forwards change notifications from observed grid objects to the achievement manager, which then
 * rechecks achievements.
 */
package com.vallalix.android.tapzoo.game;

class AchievementChangeListener implements ChangeListener {
    final AchievementManager manager;

    AchievementChangeListener(AchievementManager manager) {
        this.manager = manager;
    }

    @Override
    public void notifyChanged() {
        manager.refresh();
    }
}
