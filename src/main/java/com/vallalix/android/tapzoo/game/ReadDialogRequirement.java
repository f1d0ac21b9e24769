/*
 * Met once the state records this achievement's dialog as dismissed. It reports 0 or 1 against a
 * weight of 1.
 */
package com.vallalix.android.tapzoo.game;

/** read a dialog requirement */
class ReadDialogRequirement extends Requirement {

    public ReadDialogRequirement() {
        super("Read the dialog");
    }

    @Override
    public int getWeight(AchievementData gameState) {
        return 1;
    }

    @Override
    protected int getRawValue(AchievementData gameState, Achievement2 achievement) {
        // Derived from isSatisfied, so progress is always either none or full.
        return isSatisfied(gameState, achievement) ? 1 : 0;
    }

    @Override
    public boolean isSatisfied(AchievementData gameState, Achievement2 achievement) {
        // Dismissal is checked for this achievement, so each achievement needs its own dismissal.
        return gameState.isDismissed(achievement);
    }

    @Override
    public boolean isUnsatisfied(AchievementData gameState, Achievement2 achievement) {
        return false;
    }
}
