/*
 * Met when the level stored for another game under a key reaches a target. The target is also the
 * weight, so being at level 3 of 5 counts as 3/5 of this requirement.
 */
package com.vallalix.android.tapzoo.game;

/** Requirement: get to level X in Y */
class ReachLevelInRequirement extends Requirement {
    private final String stateKey;
    private final int targetLevel;

    public ReachLevelInRequirement(String key, String description, int targetLevel) {
        // For example, a target of 5 with the description "Farm" reads "Reach Level 5 in Farm."
        super("Reach Level " + targetLevel + " in " + description + ".");
        this.stateKey = key;
        this.targetLevel = targetLevel;
    }

    @Override
    public int getWeight(AchievementData gameState) {
        return targetLevel;
    }

    @Override
    public boolean isSatisfied(AchievementData gameState, Achievement2 achievement) {
        return gameState.getOtherGameLevel(stateKey) >= targetLevel;
    }

    @Override
    public int getRawValue(AchievementData gameState, Achievement2 achievement) {
        return gameState.getOtherGameLevel(stateKey);
    }

    @Override
    public boolean isUnsatisfied(AchievementData gameState, Achievement2 achievement) {
        return false;
    }
}
