/*
 * When run, fills the first three slots of a battle dialog with the tutorial script's scripted
 * dragons, setting each slot's animal and level. The script's dragons are read at run time, and
 * the script must hold at least three of them.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.scene.BattleDialog2;

class DeckSetupRunnable implements Runnable {
    final TutorialTrollScript tutorial;
    final BattleDialog2 deckView;

    DeckSetupRunnable(final TutorialTrollScript tutorial,
            final BattleDialog2 deckView) {
        this.tutorial = tutorial;
        this.deckView = deckView;
    }

    @Override
    public void run() {
        deckView.setSlot(0, tutorial.dragons[0].getAnimal(),
                tutorial.dragons[0].getLevel());
        deckView.setSlot(1, tutorial.dragons[1].getAnimal(),
                tutorial.dragons[1].getLevel());
        deckView.setSlot(2, tutorial.dragons[2].getAnimal(),
                tutorial.dragons[2].getLevel());
    }
}
