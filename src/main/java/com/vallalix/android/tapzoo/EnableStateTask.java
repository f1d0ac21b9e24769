/*
 * ShutdownAwareTask that, when executed, passes its stored boolean to the HUD's sound settings as
 * their locked state.
 */
package com.vallalix.android.tapzoo;

class EnableStateTask extends ShutdownAwareTask {
    final HudLayer owner;
    final boolean enabled;

    EnableStateTask(HudLayer host, ZooActivity activity, boolean state) {
        super(activity);
        owner = host;
        enabled = state;
    }

    @Override
    public void execute() {
        // The flag fixed at construction is passed unchanged, so true is applied as locked.
        owner.soundSettings.setLocked(enabled);
    }
}
