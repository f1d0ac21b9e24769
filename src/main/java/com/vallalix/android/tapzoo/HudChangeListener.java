/*
 * ChangeListener that makes the owning HUD refresh its sale badge each time it is notified of a
 * change.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.ChangeListener;

class HudChangeListener implements ChangeListener {
    final HudLayer owner;

    HudChangeListener(HudLayer _owner) {
        owner = _owner;
    }

    @Override
    public void notifyChanged() {
        owner.refreshSaleBadge();
    }
}
