/*
 * Counts map expansions since the achievement started, as the state's map id minus the
 * achievement's baseline. It also counts as met when no preset map follows the current one. When
 * it completes, an ExpandKingdomDialog is shown.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;

/** Requirement: watch the current zoo expand X times */
class ExpandKingdomRequirement extends Requirement {
    private final int expansionCount;

    public ExpandKingdomRequirement(int count) {
        super("Expand kingdom " + count + " time" + (count == 1 ? "" : "s"));
        this.expansionCount = count;
    }

    @Override
    public int getWeight(AchievementData gameState) {
        return expansionCount;
    }

    @Override
    public boolean isSatisfied(AchievementData gameState, Achievement2 achievement) {
        // Reads the current map id from the running activity's grid, not from gameState.
        int currentMapId = ZooActivity.instance.getGameGrid().getLevel().getMapId();
        PresetCompositeMap newMap = new PresetCompositeMap(currentMapId+1);
        // Null rects means there is no next preset map, so the requirement is met whatever the
        // count.
        boolean hasNextMap = newMap.getRects() != null;
        return getRawValue(gameState, achievement) >= expansionCount || !hasNextMap;
    }

    @Override
    public int getRawValue(AchievementData gameState, Achievement2 achievement) {
        // Started on map 2 and now on map 4 gives 2. Before markStarted, the baseline is -1, so
        // map 3 would give 4.
        return gameState.getMapId() - achievement.getBaselineProgress();
    }

    @Override
    public void onCompleted(ZooActivity activity, final Runnable runAfterComplete) {
        new ExpandKingdomDialog(this, activity, runAfterComplete).run();
    }
}
