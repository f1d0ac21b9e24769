/*
 * Crossbreeding tap handler: at or above the multi-tool level it runs the activity's nest dialog
 * for 0 and logs crossbreed use; below it nothing happens.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;

class MainMenuLevelRunnable implements Runnable {
    final MainMenu mainMenu;

    MainMenuLevelRunnable(MainMenu mainMenu) {
        this.mainMenu = mainMenu;
    }

    @Override
    public void run() {
        if (mainMenu.isMultiToolUnlocked()) {
            mainMenu.activity.createNestDialog(0).run();
            AnalyticsLogger.getInstance().logCrossbreedUsed();
        }
    }
}
