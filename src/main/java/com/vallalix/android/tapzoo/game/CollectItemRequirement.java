/*
 * Requires at least a target number of grid objects for a key, and counts them fresh from the
 * state on each call. The weight is the target, so progress is the current count against that
 * target. When it completes, a CollectItemDialog is shown and handed the follow-up callback.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;

/** collect X items requirement */
class CollectItemRequirement extends Requirement {
    private final String stateKey;
    private final int targetAmount;

    public CollectItemRequirement(String key, int targetAmount) {
        super("Get " + describeGet(key, targetAmount));
        this.stateKey = key;
        this.targetAmount = targetAmount;
    }

    @Override
    public int getWeight(AchievementData gameState) {
        return targetAmount;
    }

    @Override
    public boolean isSatisfied(AchievementData gameState, Achievement2 achievement) {
        // For example, a target of 3 with 2 matching objects on the grid is not yet met.
        return targetAmount <= gameState.countGridObjects(stateKey);
    }

    @Override
    public int getRawValue(AchievementData gameState, Achievement2 achievement) {
        return gameState.countGridObjects(stateKey);
    }

    @Override
    public void onCompleted(ZooActivity activity, Runnable runAfterComplete) {
        new CollectItemDialog(this, activity, runAfterComplete).run();
    }
}
