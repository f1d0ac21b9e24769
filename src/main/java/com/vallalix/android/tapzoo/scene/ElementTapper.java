/*
 * Maps a tapped stats sprite back to its slot by its index in the battle's elements list and
 * forwards that slot to selectElement.
 */
package com.vallalix.android.tapzoo.scene;

class ElementTapper extends TapListener {

    final BattleScene battle;

    ElementTapper(BattleScene battle, DragonStatsSprite elemSprite) {
        super(battle, elemSprite);
        this.battle = battle;
    }

    @Override
    public void onTapped(DragonStatsSprite target) {
        int slot = battle.elements.indexOf(target);
        // A played sprite's entry has been set to null, so indexOf returns -1 for it and the tap
        // is dropped.
        if (slot >= 0) {
            battle.selectElement(slot);
        }
    }

}
