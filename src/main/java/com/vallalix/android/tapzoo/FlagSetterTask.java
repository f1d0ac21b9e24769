package com.vallalix.android.tapzoo;

/**
 * Passes the inverted flag to the HUD.
 */
class FlagSetterTask implements Runnable {
    final HudLayer owner;
    final boolean flag;

    FlagSetterTask(HudLayer hud, boolean flags) {
        owner = hud;
        flag = flags;
    }

    @Override
    public void run() {
        // The HUD receives the opposite of the value that was stored.
        owner.runOnActivity(!flag);
    }
}
