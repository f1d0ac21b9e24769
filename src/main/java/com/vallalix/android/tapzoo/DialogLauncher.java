/*
 * Runnable that builds a DialogLauncherFactory for the HUD's activity and runs it, each time it is
 * run.
 */
package com.vallalix.android.tapzoo;

/**
 * Launches a LevelUpDialog.
 */
class DialogLauncher implements Runnable {
    final HudLayer owner;

    DialogLauncher(HudLayer parentLayer) {
        owner = parentLayer;
    }

    @Override
    public void run() {
        // A new factory is built on every run rather than stored in a field.
        DialogLauncherFactory factory = new DialogLauncherFactory(
                this, owner.activity);

        factory.run();
    }

}
