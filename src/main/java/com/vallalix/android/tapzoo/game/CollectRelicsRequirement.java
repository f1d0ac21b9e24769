package com.vallalix.android.tapzoo.game;

/** collect X relics in a given BattleBookSet */
class CollectRelicsRequirement extends Requirement {
    /**
     * Requirement: the relic count for this region's id must reach relicCount.
     */
    private final BattlebookSet2 region;
    /**
     * This field is package-visible and not final, so changing it alters both the weight and the
     * threshold.
     */
    int relicCount;

    /**
     * Requirement to collect X relics in a region
     * @param region the {@link BattlebookSet2} that this should apply to
     * @param relicCount the number of relics the player should have in the region
     */
    public CollectRelicsRequirement(BattlebookSet2 region, int relicCount) {
        super("Get " + relicCount + " relics in " + region.getName());
        this.region = region;
        this.relicCount = relicCount;
    }

    @Override
    public int getWeight(AchievementData gameState) {
        return relicCount;
    }

    @Override
    public boolean isSatisfied(AchievementData gameState, Achievement2 achievement) {
        return gameState.getBattleTotal(region.getId()) >= relicCount;
    }

    @Override
    public int getRawValue(AchievementData gameState, Achievement2 achievement) {
        return gameState.getBattleTotal(region.getId());
    }

    /**
     * Not actionable, so the UI offers no shortcut action.
     */
    @Override
    public boolean isUnsatisfied(AchievementData gameState, Achievement2 achievement) {
        return false;
    }
}
