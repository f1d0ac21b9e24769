package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.scene.RunOnStopAction;

/**
 * Stop action that shows the HUD's sale sparkles, doing nothing if the sparkles have not been
 * created yet.
 */
class ShowOverlayTask extends RunOnStopAction {
    final HudLayer owner;
    ShowOverlayTask(HudLayer _owner) {
        owner = _owner;
    }

    @Override
    public void run() {
        if (owner.saleSparkles != null) {
            owner.saleSparkles.setVisible(true);
        }
    }

}
