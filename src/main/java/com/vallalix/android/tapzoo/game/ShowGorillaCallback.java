/*
 * Runs inside the gorilla's startWalk sequence, after the move and before the fade-in. It sets
 * fadeDone, which makes the gorilla report ready to transform, then refreshes its sprite.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.scene.RunOnStopAction;

class ShowGorillaCallback extends RunOnStopAction {

    final AnimatedGorilla gorilla;

    ShowGorillaCallback(AnimatedGorilla gorilla) {
        this.gorilla = gorilla;
    }

    @Override
    public void run() {
        gorilla.fadeDone = true;
        gorilla.sprite.refreshSprite();
    }

}
