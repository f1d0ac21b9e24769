/*
 * Represents one battle participant whose animal type, element and level are fixed at
 * construction. It can be built from a cage, from a type and level, or from animal and element
 * names looked up in their registries. The first two constructors draw the element at random from
 * the type's collectables. Equality compares level, animal and element, and tolerates null for the
 * last two. toString also tolerates a null animal or element.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.scene.DragonStatsSprite;
import com.vallalix.android.tapzoo.util.NullSafeEquals;
import com.vallalix.android.tapzoo.util.RandomUtils;

/**
 * A dragon taking part in a battle, with its animal type, element and level.
 */
public class BattleDragon {
    private final AnimalType animal;
    private final int level;
    private final ElementType element;

    public BattleDragon(AnimalCage cage) {
        animal = cage.getAnimalType();
        // The element is drawn afresh on every construction, so two dragons built from the same
        // cage can get different elements and compare unequal.
        element = RandomUtils.pickRandom(cage.getAnimalType().getCollectables());
        // The cage's animal count serves as the dragon's level.
        level = cage.getAnimalCount();
    }

    public BattleDragon(AnimalType type, int level) {
        animal = type;
        element = RandomUtils.pickRandom(type.getCollectables());
        this.level = level;
    }

    /**
     * Simplifies creating from different pieces of info
     */
    public BattleDragon(final String animalName, final String elementName,
            final int level) {
        this.animal = AnimalTypeRegistry.getInstance().getAnimalType(
                animalName, false);
        this.element = ElementTypeRegistry.getInstance().findElement(
                elementName, false);
        this.level = level;
    }

    public String getName() {
        return animal.getShortName();
    }

    public String getFullName() {
        return animal.getName();
    }

    public int getLevel() {
        return level;
    }

    public AnimalType getAnimal() {
        return animal;
    }

    public ElementType getElement() {
        return element;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null) {
            if (obj == this) {
                result = true;
            } else if (obj.getClass() == getClass()) {
                BattleDragon other = (BattleDragon) obj;
                result = (level == other.level)
                        && NullSafeEquals.equalsNullSafe(this.animal,
                                other.animal)
                        && NullSafeEquals.equalsNullSafe(this.element,
                                other.element);
            }
        }
        return result;
    }

    public String describeAtLevel() {
        return animal.getSpriteForLevel(level, true);
    }

    public DragonStatsSprite newDisplay() {
        return new DragonStatsSprite(this);
    }

    @Override
    public String toString() {
        // A null animal or element prints as "null" instead of throwing.
        String animalName = (animal == null) ? "null" : animal.getName();
        String elementName = (element == null) ? "null" : element.getName();
        return "<BattleDragon animal=" + animalName
                + " element=" + elementName + " lv=" + level + ">";
    }
}
