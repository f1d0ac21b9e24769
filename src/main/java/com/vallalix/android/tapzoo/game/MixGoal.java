/*
 * Achievement requirement for producing offspring of a target through mixing; it is met once the
 * capped progeny count reaches count, and count is also its weight. On completion it routes the
 * player to the target's building if one is on the grid, or otherwise to the crossbreeding dialog
 * through MixPrompt.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;

/* Achieve a certain number of mixed animals. */
class MixGoal extends Requirement {
    
    final private String target;
    final private int count;

    public MixGoal(String target, int count) {
        this(describeMix(target, count, false), target, count);
    }
    
    protected MixGoal(String description, String target, int count) {
        super(description);
        this.target = target;
        this.count = count;
    }
    
    static protected String describeMix(String target, int count, boolean omitDestination) {
        // Only non-cage names that resolve to animals get the parent-based wording; anything else
        // falls through to the generic formatted requirement.
        if (!target.endsWith("Cage") && isAnimalName(target)) {
            AnimalType animal = AnimalTypeRegistry.getInstance().getAnimalType(target, false);
            if (animal.isBreedable()) {
                // For a breedable animal the first two parent types name the pair: target X with
                // parents A and B and count 2 gives "Mix A and B to get X twice", and
                // omitDestination drops the "to get X" part.
                AnimalType[] parents = animal.getParentTypes();
                String finalPart = omitDestination ? "" : " to get " + animal.getName();
                String description = "Mix " + parents[0].getName() + " and " + parents[1].getName() + finalPart;
                // Only a count of exactly 2 is spelled out; any other count adds no multiplier to
                // this wording.
                if (count == 2) 
                    description += " twice";
                return description;
            }
        }
        // Reached for cages, non-animal names and animals that are not breedable.
        return "Mix " + formatRequirement(target, count);
    }

    @Override
    public int getWeight(AchievementData data) {
        return count;
    }
    
    @Override
    public void onCompleted(final ZooActivity activity, Runnable onNext) {
        AnimalType animal = AnimalTypeRegistry.getInstance().getAnimalType(target, false);
        // An existing building takes priority over opening the crossbreeding dialog.
        AnimalCage cage = activity.getGameGrid().findBuilding(animal);
        if (cage != null) {
            handleRequirement(activity, cage, onNext);
            return;
        }
        new MixPrompt(this, activity, onNext).run();
    }
    
    @Override
    public boolean isSatisfied(AchievementData data, Achievement2 achievement) {
        // Met at or above count: count 2 with progeny 1 is unmet, with progeny 2 or more it is
        // met.
        return count <= data.countProgenyCapped(target);
    }

    @Override
    public int getRawValue(AchievementData origData, Achievement2 achievement) {
        return origData.countProgenyCapped(target);
    }
}
