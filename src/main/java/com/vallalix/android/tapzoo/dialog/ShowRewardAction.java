/*
 * Delayed task posted after a harvest that shows the trained-dragon reward dialog for the given
 * egg type through BreedingRewardDialogTask.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalType;

class ShowRewardAction implements Runnable {
    final TrainingScreen screen;
    final AnimalType egg;

    ShowRewardAction(final TrainingScreen screen, final AnimalType egg) {
        this.screen = screen;
        this.egg = egg;
    }

    @Override
    public void run() {
        BreedingRewardDialogTask callback = new BreedingRewardDialogTask(this, screen.activity);
        callback.run();
    }
}
