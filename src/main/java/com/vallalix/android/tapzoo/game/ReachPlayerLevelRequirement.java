package com.vallalix.android.tapzoo.game;

/** player level reaches X */
class ReachPlayerLevelRequirement extends Requirement {
    private final int level;

    /**
     * Sets requirement that the player level reaches the given amount
     * @param level the level to reach (e.g., 10)
     */
    public ReachPlayerLevelRequirement(int level) {
        super("Reach level " + level);
        this.level = level;
    }

    /**
     * The weight is the target level, e.g. level 4 of a 10 requirement shows as 40%, assuming the
     * capped value is the raw level.
     */
    @Override
    public int getWeight(AchievementData gameState) {
        return level;
    }

    @Override
    public boolean isSatisfied(AchievementData gameState, Achievement2 achievement) {
        return gameState.getLevel() >= level;
    }

    @Override
    public int getRawValue(AchievementData gameState, Achievement2 achievement) {
        return gameState.getLevel();
    }

    /**
     * Level-ups come from normal play, so nothing is offered as an action.
     */
    @Override
    public boolean isUnsatisfied(AchievementData gameState, Achievement2 achievement) {
        return false;
    }
}
