/*
 * Matches a list of dragons against an opposing element per slot and computes each slot's
 * BattleOutcome from the level difference, element strength and an optional flip, under a
 * BattleRules set. The order array maps a slot to an index in the dragon list, while flipped and
 * elements are indexed by slot. Results are cached per slot. Every setter that can change a result
 * clears either that slot's entry or the whole cache, so getOutcome recomputes only after inputs
 * change. setDragons must be called before asking for the outcome of a slot that has an element,
 * because the dragon list starts out null.
 */
package com.vallalix.android.tapzoo.game;

import java.util.List;

public class BattlePairing {

    /**
     * Starts as a default BattleRules with every bonus enabled; replacing it clears all cached
     * outcomes.
     */
    private BattleRules rules;

    private List<BattleDragon> dragons;

    private TutorialRules dragonSource;

    // Indicates how dragons are ordered.
    private int[] order;

    private boolean[] flipped;

    /**
     * Holds one entry per slot, null until the outcome is computed or after the slot is
     * invalidated.
     */
    private BattleOutcome[] outcomeCache;

    /**
     * The element the dragon in each slot faces; a null entry makes getOutcome return null for
     * that slot.
     */
    private ElementType[] elements;

    private boolean ready;

    private int playerLevel;

    public BattlePairing(TutorialRules dragonSource) {
        rules = new BattleRules();
        this.dragonSource = dragonSource;
        // Every per-slot array is sized by the source's selection limit, so slot indices must stay
        // below it.
        int count = dragonSource.getSelectionLimit();
        elements = new ElementType[count];
        order = new int[count];
        flipped = new boolean[count];
        outcomeCache = new BattleOutcome[count];
        for (int i = 0; i < order.length; i++) {
            order[i] = i; // ensure default order.
        }
    }

    private void clearCache() {
        for (int i = 0; i < outcomeCache.length; i++) {
            outcomeCache[i] = null;
        }
    }

    private void invalidate(int position) {
        outcomeCache[position] = null;
    }

    public void setOrder(int targetSlot, int originalSlot) {
        // Nothing enforces a permutation, so several slots may point at the same list index.
        order[targetSlot] = originalSlot;
        invalidate(targetSlot);
    }

    public void setElement(int position, ElementType element) {
        elements[position] = element;
        invalidate(position);
    }

    public void setRules(BattleRules rules) {
        this.rules = rules;
        clearCache();
    }

    public void setFlipped(int idx, boolean isFlipped) {
        // The dragon source decides whether the flip applies.
        flipped[idx] = getDragonSource().shouldApply(idx, isFlipped);
        invalidate(idx);
    }

    public List<BattleDragon> getDragons() {
        return dragons;
    }

    public BattleRules getRules() {
        return rules;
    }

    public TutorialRules getDragonSource() {
        return dragonSource;
    }

    public boolean isReady() {
        return ready;
    }

    // Sets the list of BattleDragon objects to use for this
    // pairing.
    public void setDragons(List<BattleDragon> newDragons) {
        // The source may rearrange the list, but the order map is kept and goes on indexing into
        // the new list.
        this.dragons = getDragonSource().arrangeDragons(newDragons);
        clearCache();
    }

    // Returns the element assigned to the specified position.
    public ElementType getElement(int position) {
        return elements[position];
    }

    // Allows reading/inspecting a dragon in the specified slot.
    public BattleDragon getDragon(int position) {
        // Goes through the order map: with order {2,0,1}, slot 0 reads the third dragon in the
        // list.
        return dragons.get(order[position]);
    }

    // Sets the level that the dragons' levels are compared against.
    public void setPlayerLevel(int count) {
        playerLevel = count;
        clearCache();
    }

    // Computes the outcome for the position; it is cached until invalidated.
    public BattleOutcome getOutcome(int position) {
        BattleOutcome result = null;
        if (elements[position] == null) {
            result = null;
        } else if (outcomeCache[position] == null) {
            // Determine outcome.
            result = new BattleOutcome();
            result.index = position;
            ElementType element = elements[position];
            BattleDragon dragon = getDragon(position);
            result.dragon = dragon;
            result.element = element;

            // Positive when the dragon's level is above the compared level.
            int levelDifference = dragon.getLevel() - playerLevel;
            // Only the sign goes into levelBonus, but the raw difference is kept for the win test
            // below. For example, dragon level 7 against level 4 gives a difference of 3 and
            // levelBonus 1.
            if (levelDifference > 0) {
                result.levelBonus = 1;
            } else if (levelDifference == 0) {
                result.levelBonus = 0;
            } else {
                result.levelBonus = -1;
            }

            int comparison = ElementType.compareStrength(dragon.getElement(),
                    element);
            if (comparison > 0) {
                result.elementBonus = 1;
            } else if (comparison == 0) {
                result.elementBonus = 0;
            } else {
                result.elementBonus = -1;
            }

            // Each disabled bonus zeroes both the reported field and the raw value, so it neither
            // shows nor affects who wins.
            if (getRules().isNoElementBonuses()) {
                comparison = 0;
                result.elementBonus = 0;
            }

            if (getRules().isNoLevelBonuses()) {
                levelDifference = 0;
                result.levelBonus = 0;
            }

            result.sameElement = dragon.getElement() == element;

            // Does the dragon win so far?
            boolean preliminaryOutcome = (levelDifference + comparison >= 0);
            // The raw values are summed, so a large level lead can outweigh a weaker element: a
            // difference of 3 and a comparison of -1 give 2, a win. A sum of exactly 0 also counts
            // as a win.
            boolean modifiedOutcome = preliminaryOutcome;
            boolean doFlip = false;
            // A flip inverts the result only while battle bonuses are allowed.
            if ((!getRules().isNoBattleBonuses()) && flipped[position]) {
                modifiedOutcome = !modifiedOutcome;
                doFlip = true;
            }
            // In an even match with battle bonuses off, the dragon loses with battleBonus -1. With
            // them on, battleBonus takes the sign of the possibly flipped result, so an unflipped
            // even match gives +1.
            if ((levelDifference == 0) && (comparison == 0)) {
                if (getRules().isNoBattleBonuses()) {
                    modifiedOutcome = false;
                    doFlip = true;
                } else {
                    // An even match always counts as a battle bonus.
                    doFlip = true;
                }
            }
            // battleBonus is nonzero only when a flip or an even match decided the result.
            if (doFlip) {
                if (modifiedOutcome) {
                    result.battleBonus = 1;
                } else {
                    result.battleBonus = -1;
                }
            } else {
                result.battleBonus = 0;
            }
            result.dragonWon = modifiedOutcome;
            // Save for future calls.
            outcomeCache[position] = result;
        } else {
            result = outcomeCache[position];
        }
        return result;
    }
}
