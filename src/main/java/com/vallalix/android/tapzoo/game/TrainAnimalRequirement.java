/*
 * Met when the state's count of animals of one type in a cage reaches a target, which is also the
 * weight. On completion, if the cage holds exactly the target number of animals and can grow, the
 * callback runs first and the cage then grows. Otherwise, runAndClose handles the callback.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;

/** animal reaches level X (of training) */
class TrainAnimalRequirement extends Requirement {
    private final AnimalType animal;
    private final int count;

    public TrainAnimalRequirement(AnimalType type, int count) {
        super("Train " + type.getName() + " to level " + count);
        this.animal = type;
        this.count = count;
    }

    @Override
    public int getWeight(AchievementData gameState) {
        return count;
    }

    @Override
    public boolean isSatisfied(AchievementData gameState, Achievement2 achievement) {
        return gameState.countAnimalsInCage(animal) >= count;
    }

    @Override
    public int getRawValue(AchievementData gameState, Achievement2 achievement) {
        return gameState.countAnimalsInCage(animal);
    }

    @Override
    public void onCompleted(ZooActivity activity, Runnable runAfterComplete) {
        AnimalCage cage = activity.getGameGrid().findBuilding(animal);
        // All three conditions must hold; for example, a growable cage holding 4 animals against a
        // target of 3 takes the runAndClose path.
        if (cage != null && cage.getAnimalCount() == count && cage.isGrowable()) {
            runAfterComplete.run();
            cage.grow();
        } else {
            runAndClose(activity, runAfterComplete);
        }
    }
};
