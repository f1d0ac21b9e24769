/*
 * Forms the base of battle goals, plus a factory that turns colon-separated specs into concrete
 * goals. parse splits the spec and picks a subclass by its first field. For some goal types it
 * first checks the named item against the animal, object and land catalogs, and it returns null
 * when the type or name is not recognised. Each instance keeps a mutable description and measures
 * progress as a raw value capped by its weight, while subclasses decide when the goal is
 * satisfied. Static helpers run a UI step for a cage and format counted item names for
 * descriptions.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.AnimalContextMenu;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

/**
 * Base class for requirements parsed from "type:parameter(s)" specs.
 * 
 */
public abstract class Requirement {
    private String description;

    /**
     * The target amount, which also serves as the cap in getCappedValue.
     */
    abstract public int getWeight(AchievementData player);

    /**
     * Populates the cage, shows its menu, or runs the runnable and continues.
     * 
     * @return always TRUE.
     */
    protected static boolean handleRequirement(final ZooActivity activity,
            final AnimalCage gorilla, final Runnable redisplay) {
        boolean result = true;
        // A harvested infinite cage is repopulated, and any other harvested cage opens its context
        // menu with the redisplay callback. A cage that is not harvested runs the callback and
        // then opens the battlebook dialog.
        if (gorilla.isHarvested()) {
            if (gorilla.isInfinite()) {
                gorilla.populate(activity);
            } else {
                AnimalContextMenu.showAnimal(activity, gorilla, redisplay, null);
            }
        } else {
            runAndClose(activity, redisplay);
        }
        return result;
    }

    /**
     * Parses a requirement spec.
     * 
     * @param spec
     *            this string describes the goal that must be satisfied
     * @return the requirement, or null if the spec is not recognized.
     */
    public static Requirement parse(final String spec) {
        Requirement result = null;
        // Parse:
        // "goalType:parameter(s)"
        String[] values = spec.split(":");
        // For example, "Get:AnimalCage:3" splits into {"Get", "AnimalCage", "3"}. A spec with too
        // few fields throws ArrayIndexOutOfBoundsException, and a non-numeric count throws
        // NumberFormatException.
        String goalType = values[0];

        if (goalType.equals("Level")) {
            result = new ReachPlayerLevelRequirement(Integer.parseInt(values[1]));
        } else if (goalType.equals("Get")) {
            // The item must name a dragon, a collectible or a land; otherwise no goal is made and
            // the result stays null.
            if (isDragonName(values[1]) || isCollectibleName(values[1])
                    || isLandName(values[1])) {
                result = new PlacementGoal(values[1],
                        Integer.parseInt(values[2]), describeGet(values[1],
                                Integer.parseInt(values[2])));
            }
        } else if (goalType.equals("Purchase")) {
            result = new PurchaseProductRequirement(values[1]);
        } else if (goalType.equals("PickUpTrash")) {
            result = new PickUpTrashRequirement(Integer.parseInt(values[1]));
        } else if (goalType.equals("LogIn")) {
            result = new ConsecutiveLogonRequirement(Integer.parseInt(values[1]));
        } else if (goalType.equals("CrossBreed")) {
            if (isDragonName(values[1])) {
                result = new MixGoal(values[1], Integer.parseInt(values[2]));
            }
        } else if (goalType.equals("MysteryCrossBreed")) {
            if (isDragonName(values[1])) {
                result = new AliasRequirement(values[1], Integer.parseInt(values[2]));
            }
        } else if (goalType.equals("Breed")) {
            // Reports a continuable error and leaves the result null, so this type never yields a
            // goal.
            ErrorReporter.reportThrowable(new ContinuableException(
                    "Can't use 'Breed' requirement in Dragon Park"));
        } else if (goalType.equals("Train")) {
            AnimalType type = AnimalTypeRegistry.getInstance().getAnimalType(
                    values[1], true);
            // Training needs a registered animal type; an unknown name yields null.
            if (type != null) {
                result = new TrainAnimalRequirement(type, Integer.parseInt(values[2]));
            }
        } else if (goalType.equals("ComeBack")) {
            result = new ComeBackInHoursRule(Integer.parseInt(values[1]));
        } else if (goalType.equals("Complete")) {
            BattlebookSet2 battlebook = BattlebookSetRegistry.getInstance()
                    .getSet(values[1], false);

            result = new DefeatTrollsGoal(battlebook);
        } else if (goalType.equals("Reach")) {
            String level = values[1];
            // Strips "Android" together with one adjacent space on each side and trims the rest,
            // so "Level Android 3" becomes "Level 3". The untouched name is passed as the first
            // argument and the cleaned one as the second.
            if (level.contains("Android")) {
                level = level.replaceAll(" ?Android ?", " ");
                level = level.trim();
            }
            result = new ReachLevelInRequirement(values[1], level,
                    Integer.parseInt(values[2]));
        } else if (goalType.equals("Defeat")) {
            // Prefers the battlebook battle over the battle type.
            BattleType defeatDragon = BattleTypes.getInstance().getBattleType(
                    values[1], true);
            BattleDefinition battleDefinition = BattlebookBattleCatalog
                    .getInstance().getBattle(values[1], true);
            // When both lookups succeed the battlebook battle is used; when neither does, the
            // result stays null.
            if ((defeatDragon != null) || (battleDefinition != null)) {
                result = (battleDefinition == null) ? new DefeatLevelGoal(
                        defeatDragon) : new DefeatLevelGoal(battleDefinition);
            }
        } else if (goalType.equals("GetNextLand")) {
            result = new ExpandKingdomRequirement(Integer.parseInt(values[1]));
        } else if (goalType.equals("ReadInit")) {
            result = new ReadDialogRequirement();
        } else if (goalType.equals("Species")) {
            result = new CollectItemRequirement(values[1],
                    Integer.parseInt(values[2]));
        } else if (goalType.equals("BattlePoints")) {
            result = new PointsRequirement(Long.parseLong(values[1]));
        } else if (goalType.equals("ComeBackSeconds")) {
            result = new ComebackSecondsStep(Integer.parseInt(values[1]));
        } else if (goalType.equals("BattleRelic")) {
            // In this type the count comes first and the battle name second, the reverse of "Get";
            // "SetRelic" below uses the same order.
            BattleDefinition battle = BattlebookBattleCatalog.getInstance()
                    .getBattle(values[2], false);
            result = new DefeatDragonChallenge(battle, Integer.parseInt(values[1]));
        } else if (goalType.equals("SetRelic")) {
            BattlebookSet2 battlebook2 = BattlebookSetRegistry.getInstance()
                    .getSet(values[2], false);
            result = new CollectRelicsRequirement(battlebook2, Integer.parseInt(values[1]));
        }

        return result;
    }

    private static boolean isDragonName(String name) {
        // Accepts names known to the registry, and also names that only match a type key.
        return isKnownAnimal(name) || isAnimalName(name);
    }

    private static boolean isLandName(String name) {
        return GameObjectTypes.getInstance().findStaff(name, true) != null;
    }

    protected static boolean isAnimalName(String name) {
        boolean result = false;
        // The literal "AnimalCage" counts as an animal name.
        if (name.equals("AnimalCage")) {
            result = true;
        } else {
            for (AnimalType type : AnimalTypeRegistry.getInstance().getAnimalTypes()) {
                if (name.equals(type.getTypeKey())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private static boolean isCollectibleName(String name) {
        boolean result = false;
        GameObjectTypes catalog = GameObjectTypes.getInstance();
        GameObjectCatalog objectCatalog = GameObjectCatalog.getInstance();
        // Checks trees, then structures, then the object catalog, and finally scans every catalog
        // object for a matching type name.
        if (catalog.findTree(name, true) != null) {
            result = true;
        } else if (catalog.findStructure(name, true) != null) {
            result = true;
        } else if (objectCatalog.findObject(name, true) != null) {
            result = true;
        } else {
            for (Building building : objectCatalog.getAllObjects()) {
                if (name.equals(building.getTypeName())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    static boolean isKnownAnimal(String animalName) {
        return AnimalTypeRegistry.getInstance().getAnimalType(animalName, true) != null;
    }

    Requirement(String description) {
        this.description = description;
    }

    protected abstract int getRawValue(AchievementData player,
            Achievement2 achievement);

    // The raw value, capped at the weight.
    public int getCappedValue(AchievementData player, Achievement2 achievement) {
        // The raw value is capped at the weight, so a raw 7 with weight 5 reports 5, and a raw 3
        // reports 3.
        return Math.min(getRawValue(player, achievement),
                getWeight(player));
    }

    public abstract boolean isSatisfied(AchievementData player, Achievement2 achievement);

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onCompleted(ZooActivity context, Runnable nextStep) {
    }

    public boolean isUnsatisfied(AchievementData player, Achievement2 achievement) {
        return !isSatisfied(player, achievement);
    }

    public String getDescription() {
        return description;
    }

    public void resetDescription() {
        // Passes the stored description back through setDescription, so an override of
        // setDescription sees it again.
        setDescription(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    protected static void runAndClose(ZooActivity activity, Runnable nextStep) {
        // The runnable runs before the battlebook dialog is opened.
        nextStep.run();
        new BattlebookDialogFactory(activity).run();
    }

    protected static String formatRequirement(String item, int quantity) {
        // "normaldecoration" is matched without regard to case. A trailing "Cage" is cut and the
        // rest lower-cased, so ("LionCage", 3) gives "3 " followed by Pluralizer's counted form of
        // "lion".
        if (item.equalsIgnoreCase("normaldecoration")) {
            item = "decoration";
        } else if (item.endsWith("Cage")) {
            // Strip the "Cage" suffix.
            item = item.substring(0, item.length() - 4).toLowerCase();
        }
        return quantity + " " + Pluralizer.pluralizeCounted(quantity, item);
    }

    protected static String describeGet(String item, int quantity) {
        String result;
        AnimalType unlocked = AnimalTypeRegistry.getInstance().getAnimalType(
                item, true);
        // Gives a plain "Get" line when the item is not an animal type, has no unlock condition or
        // is already available.
        if ((unlocked == null) || !unlocked.hasUnlockCondition()
                || unlocked.isAvailable()) {
            result = "Get " + formatRequirement(item, quantity);
        } else {
            if (unlocked.getUnlockType() == UnlockType.DATE) {
                // Keeps the text of the date's string form that comes before "00:00:00", dropping
                // the one character just ahead of it.
                String value = unlocked.getStartDate().toString();
                result = "Check back on "
                        + value.substring(0, value.indexOf("00:00:00") - 1);
            } else {
                // Any unlock type other than a date is described by its unlock level.
                result = "Check back when you reach " + unlocked.getUnlockLevel();
            }
        }
        return result;
    }
}
