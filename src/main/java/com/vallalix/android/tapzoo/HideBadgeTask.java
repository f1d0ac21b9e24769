/*
 * Stop action that hides the HUD's value-pack sparkles, doing nothing if the sparkles have not
 * been created yet.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.scene.RunOnStopAction;

class HideBadgeTask extends RunOnStopAction {
    final HudLayer owner;
    HideBadgeTask(HudLayer _owner) {
        owner = _owner;
    }

    @Override
    public void run() {
        if (owner.valuePackSparkles != null) {
            owner.valuePackSparkles.setVisible(false);
        }
    }

}
