/*
 * Requirement met once the player has won at least requiredLevel battles against the given
 * creature's id. requiredLevel serves both as that win count and as the weight.
 */
package com.vallalix.android.tapzoo.game;

class DefeatDragonChallenge extends Requirement {
    private final BattleDefinition creature;
    int requiredLevel;

    public DefeatDragonChallenge(BattleDefinition creature, int requiredLevel) {
        // The text shows the creature's own level, not requiredLevel.
        super("Defeat " + creature.getDisplayName() + " Level " + creature.getLevel() + " in Battle!");
        this.creature = creature;
        this.requiredLevel = requiredLevel;
    }

    @Override
    public int getWeight(AchievementData data) {
        return requiredLevel;
    }
    @Override
    public boolean isSatisfied(AchievementData data, Achievement2 achievement) {
        return data.countBattleWins(creature.getId()) >= requiredLevel;
    }

    /** Always false for this requirement. */
    @Override
    public boolean isUnsatisfied(AchievementData data, Achievement2 achievement) {
        return false;
    }

    @Override
    public int getRawValue(AchievementData data, Achievement2 achievement) {
        // Raw progress is the same win count that isSatisfied compares.
        return data.countBattleWins(creature.getId());
    }
}
