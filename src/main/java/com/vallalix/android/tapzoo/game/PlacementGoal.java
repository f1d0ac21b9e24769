/*
 * Achievement requirement met when the zoo holds at least count of a target item; count is also
 * its weight, and the highest placed count is its raw value. On completion, onCompleted maps the
 * target name to a route: a dialog factory for cages, animals without a building, sidewalks,
 * walls, rivers, decorations and catalog item kinds, or handleRequirement when the animal's
 * building is already on the grid. While the target animal is still locked, the description says
 * when it unlocks instead of what to get.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;

/**
 * An achievement requirement defined by having <n> items placed in the user's
 * zoo.
 * 
 */
public class PlacementGoal extends Requirement {

    final private String target;
    final private int count;
    
    /**
     * Starts as the constructor argument and is overwritten by resetDescription, which also pushes
     * the new text to the superclass.
     */
    private String description;

    public PlacementGoal(String target, int count, String description) {
        super(description);
        this.target = target;
        this.count = count;
        this.description = description;
    }

    @Override
    public int getWeight(AchievementData data) {
        return count;
    }
    
    @Override
    public void onCompleted(final ZooActivity activity, Runnable onNext) {
        // determine the route to this goals completion
        if (target.endsWith("Cage")) {
            new CagePrompt(this, activity, onNext).run();
        } else {
            // Null for names that are not animals, which then fall through to the fixed names and
            // item kinds below.
            final AnimalType animal = AnimalTypeRegistry.getInstance().getAnimalType(
                    target, true);
            if (animal != null) {
                AnimalCage cage = activity.getGameGrid().findBuilding(animal);
                if (cage != null) {
                    handleRequirement(activity, cage, onNext);
                } else {
                    new BuildingPrompt(this,activity, onNext, animal).run();
                }
            } else if ("SIDEWALK".equalsIgnoreCase(target)) {
                new SidewalkPrompt(this, activity, onNext).run();
            } else if ("WALL".equalsIgnoreCase(target)) {
                new WallPrompt(this, activity, onNext).run();
            } else if ("RIVER".equalsIgnoreCase(target)) {
                new RiverPrompt(this, activity, onNext).run();
            } else if ("NormalDecoration".equalsIgnoreCase(target)) {
                new GenericAlertDialog(this, activity, onNext).run();
            } else {
                // Last resort: look the name up as a catalog item and route by its kind. If no
                // item is found, or its kind has no case below, no dialog is created and onNext is
                // not passed anywhere.
                AbstractAnimal type = AbstractAnimal.findItem(target);
                if (type != null) {
                    switch (type.getKind()) {
                    case FACILITY:
                    case FOOD_VENDOR:
                    case SUPPORT_STRUCTURE:
                        new ItemAlertDialog(this, activity, onNext, type).run();
                        break;
                    case SIDEWALK:
                        new SidewalkPrompt(this, activity, onNext).run();
                        break;
                    case NORMAL_DECORATION:
                        new ItemConfirmDialog(this, activity, onNext, type).run();
                        break;
                    case RIVER:
                        new RiverTypePrompt(this, activity, onNext, type).run();
                        break;
                    case TREE:
                        new TreePrompt(this, activity, onNext, type).run();
                        break;
                    case WALL:
                        new WallTypePrompt(this, activity, onNext).run();
                        break;
                    case ZOOKEEPER:
                    case ZOOKEEPER_AVATAR:
                        new ZookeeperPrompt(this, activity, onNext, type).run();
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean isSatisfied(AchievementData data, Achievement2 achievement) {
        // Compares against the highest recorded count: count 3 with a max of 2 is unmet, with a
        // max of 3 or more it is met.
        return count <= data.getMaxCount(target);
    }

    @Override
    public int getRawValue(AchievementData origData, Achievement2 achievement) {
        return origData.getMaxCount(target);
    }

    @Override
    public boolean isUnsatisfied(AchievementData origData, Achievement2 achievement) {
        // An unmet goal is reported as unsatisfied only when it can be worked on now: the target
        // is not an animal, has no unlock condition, or is already available. A locked animal
        // returns false.
        if (!isSatisfied(origData, achievement)) {
            final AnimalType animal = AnimalTypeRegistry.getInstance().getAnimalType(target, true);
            return (animal == null) || !animal.hasUnlockCondition() || animal.isAvailable();
        }
        return false;
    }

    @Override
    public String getDescription() {
        String description;
        AnimalType animal = AnimalTypeRegistry.getInstance().getAnimalType(target, true);
        // A locked animal replaces the "Get" text with when it unlocks, either by start date or by
        // required level.
        if (animal != null && animal.hasUnlockCondition() && !animal.isAvailable()) {
            if (animal.getUnlockType() == UnlockType.DATE) {
                String dt = animal.getStartDate().toString();
                // Keeps the date text up to the character before "00:00:00", so it relies on the
                // date's toString containing that substring.
                dt = dt.substring(0,dt.indexOf("00:00:00")-1);
                description = "Check back on " + dt;
            } else {
                // Any unlock type other than DATE is worded as a level requirement.
                description = "Check back when you reach " + animal.getRequiredLevel();
            }
        } else {
            description = "Get " + formatRequirement(target, count);
        }
        return description;
    }

    @Override
    public void resetDescription() {
        // Recomputes the text from the current unlock state, so a goal that showed a "Check back"
        // message switches to the "Get" text once the animal becomes available.
        this.description = getDescription();
        setDescription(description);
    }
}
