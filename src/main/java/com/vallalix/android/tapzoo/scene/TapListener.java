/*
 * Base tap handler bound to one stats sprite. run passes that sprite to onTapped, so each subclass
 * can work out which slot was tapped.
 */
package com.vallalix.android.tapzoo.scene;

abstract class TapListener implements Runnable {
    final BattleScene battle;
    private DragonStatsSprite element;

    TapListener(BattleScene battle, DragonStatsSprite elemSprite) {
        this.battle = battle;
        this.element = elemSprite;
    }

    @Override
    public void run() {
        onTapped(element);
    }

    public abstract void onTapped(DragonStatsSprite target);
}
