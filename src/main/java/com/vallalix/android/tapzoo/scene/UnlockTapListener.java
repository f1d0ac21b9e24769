package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BattlebookSet;

/**
 * Opens the unlock prompt for locked entries and the detail screen for
 * the others.
 */
class UnlockTapListener implements SelectionListener {
    final UnlockDialog owner;

    UnlockTapListener(UnlockDialog parent) {
        owner = parent;
    }
    @Override
    public void onSelect(BattlebookSet selected) {
        // Locked entries go through the purchase prompt; others open their detail screen directly.
        if (selected.isLocked()) {
            owner.showUnlockPrompt(selected);
        } else {
            owner.openDetail(selected);
        }
    }
}
