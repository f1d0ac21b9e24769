/*
 * Shows a confirmation alert that names a Battlebook entry and its price. UnlockDialog posts it to
 * the UI thread when a locked entry is tapped.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.dialog.AlertBuilder;
import com.vallalix.android.tapzoo.game.BattlebookSet;

/** Handler for presenting the unlock confirmation popup. */
class UnlockConfirmTask implements Runnable {
    final UnlockDialog owner;
    final BattlebookSet item;

    UnlockConfirmTask(UnlockDialog parent, BattlebookSet chosen) {
        owner = parent;
        item = chosen;
    }
    @Override
    public void run() {
        String message = "Do you want to unlock "
                + item.getDefinition().getName() + " for "
                + item.getDefinition().getPrice() + "?";
        // Only the OK button is wired; it leads to an UnlockConfirmAction that reads the owner and
        // item back from this task.
        new AlertBuilder(owner.activity).setMessage(message)
                .setOkCallback(new UnlockConfirmAction(this)).show();
    }
}
