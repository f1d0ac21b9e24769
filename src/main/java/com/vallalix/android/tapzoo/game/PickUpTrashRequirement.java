package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;

/** collects X pieces of trash */
class PickUpTrashRequirement extends Requirement {

    private final int trashCount;

    /**
     * Sets requirement of picking up the specified amount of trash
     * @param count the required number of trash items
     */
    public PickUpTrashRequirement(int count) {
        super("Pick up " + count + " pieces of trash");
        this.trashCount = count;
    }

    @Override
    public int getWeight(AchievementData gameState) {
        return trashCount;
    }

    @Override
    public boolean isSatisfied(AchievementData gameState, Achievement2 achievement) {
        return gameState.getSessionCount() >= trashCount;
    }

    @Override
    public int getRawValue(AchievementData gameState, Achievement2 achievement) {
        return gameState.getSessionCount();
    }

    /**
     * There is nothing to show, so the follow-up runs straight away.
     */
    @Override
    public void onCompleted(ZooActivity activity, Runnable runAfterComplete) {
        runAfterComplete.run();
    }
}
