/*
 * Plain mutable record of one slot's battle result, filled in by BattlePairing, which sets each
 * bonus field to -1, 0 or 1.
 */
package com.vallalix.android.tapzoo.game;

public class BattleOutcome {
    public int index;
    public int levelBonus;
    public int elementBonus;
    public int battleBonus;
    public boolean sameElement;
    public BattleDragon dragon;
    public boolean dragonWon;
    public ElementType element;

    @Override
    public String toString() {
        // Each bonus is shown by its sign: positive favours the dragon, negative the troll, and
        // zero means none.
        return "win: " + (dragonWon ? "dragon" : "troll") + " Level Bonus: "
                + ((levelBonus == 0) ? "none" : ((levelBonus > 0) ? "dragon" : "troll"))
                + " Element Bonus: "
                + ((elementBonus == 0) ? "none" : ((elementBonus > 0) ? "dragon" : "troll"))
                + " Battle Bonus: "
                + ((battleBonus == 0) ? "none" : ((battleBonus > 0) ? "dragon" : "troll")); 
    }

}
