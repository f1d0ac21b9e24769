/*
 * Achievement requirement met once the player has won the battle for one monster level. It counts
 * as a single unit of progress and never reports itself as unsatisfied.
 */
package com.vallalix.android.tapzoo.game;

/* Defeat a particular monster at a particular level. */
class DefeatLevelGoal extends Requirement {

    /**
     * The level to defeat
     */
    private final BattleDragon2 level;

    public DefeatLevelGoal(BattleDragon2 level) {
        super("Defeat " + level.getDisplayName() +
                " Level " + level.getLevel() + " in Battle!");
        this.level = level;
    }

    @Override
    public int getWeight(AchievementData data) {
        // Fixed weight of one, since the goal is either won or not.
        return 1;
    }

    @Override
    public boolean isSatisfied(AchievementData data, Achievement2 achievement) {
        return data.isBattleWon(level);
    }

    @Override
    public int getRawValue(AchievementData origData, Achievement2 achievement) {
        // Raw progress is binary, 1 when won and 0 otherwise, matching the weight of 1.
        return isSatisfied(origData, achievement) ? 1 : 0;
    }

    @Override
    public boolean isUnsatisfied(AchievementData origData, Achievement2 achievement) {
        // Always false, whatever the battle state.
        return false;
    }
}
