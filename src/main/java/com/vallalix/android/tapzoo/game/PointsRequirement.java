/*
 * Achievement requirement met once the game state's battle points reach a fixed target, with
 * progress reported as the points capped at that target.
 */
package com.vallalix.android.tapzoo.game;

/** battle points reach X */
class PointsRequirement extends Requirement {
    private final long points;

    public PointsRequirement(long points) {
        super("Earn " + Price.formatAmount(points, CurrencyType.points));
        this.points = points;
    }

    @Override
    public int getWeight(AchievementData gameState) {
        return (int) points;
    }

    @Override
    public boolean isSatisfied(AchievementData gameState, Achievement2 achievement) {
        return gameState.getPoints() >= points;
    }

    @Override
    public int getRawValue(AchievementData gameState, Achievement2 achievement) {
        // Capping before the cast keeps progress at or below the target; with target 500 and 800
        // points it reports 500.
        return (int) Math.min(gameState.getPoints(), points);
    }
}
