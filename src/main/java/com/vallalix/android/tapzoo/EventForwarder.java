/*
 * ArrowObserver adapter that passes every target-change notification, together with its filter,
 * straight on to the owning HudLayer's onArrowTargetChanged.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.ArrowObserver;
import com.vallalix.android.tapzoo.game.ArrowTargetFilter;

class EventForwarder implements ArrowObserver {
    final HudLayer owner;

    EventForwarder(HudLayer _owner) {
        owner = _owner;
    }

    @Override
    public void onTargetChanged(ArrowTargetFilter filter) {
        owner.onArrowTargetChanged(filter);
    }
}
