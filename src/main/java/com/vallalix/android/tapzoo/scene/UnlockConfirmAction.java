/*
 * Runs when the player confirms an unlock prompt. If the player can afford the entry's price, the
 * price is spent, logged, and the entry is unlocked. Otherwise an alert compares the price with
 * the player's balance in that price's currency.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.dialog.BaseAlertDialog;
import com.vallalix.android.tapzoo.game.Price;

/** Inner callback for a Battlebook unlock confirmation prompt. */
class UnlockConfirmAction implements Runnable {
    final UnlockConfirmTask parent;

    UnlockConfirmAction(UnlockConfirmTask under) {
        parent = under;
    }
    @Override
    public void run() {
        final Price price = parent.item.getDefinition().getPrice();
        if (parent.owner.activity.getPlayer().canAffordPrice(price)) {
            // have the money, go ahead and unlock
            parent.owner.activity.getPlayer().spendPrice(price);
            AnalyticsLogger.getInstance()
                    .logBattlebookUnlock(price,
                                         parent.item.getDefinition());
            // The game entry is unlocked, and then its row in the layer is looked up by the same
            // id and unlocked as well.
            parent.item.unlock();
            parent.owner.model.findEntry(parent.item.getId()).unlock();
        } else {
            // don't have money, popup message and call it a day
            String message = "Oh No!  Unlocking "
                    + parent.item.getDefinition().getName() + " costs "
                    + price + ", but you only have "
                    + parent.owner.activity
                                  .getPlayer().getBalance(price.getCurrency()) + ".  "
                    + "Do you want to buy more?";
            // The alert is shown with a null callback, so the player is not sent anywhere from
            // here.
            BaseAlertDialog.createWithCallback(parent.owner.activity,
                                               message, null).show();
        }
    }
}
