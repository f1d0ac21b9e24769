/*
 * Runs when the player confirms the instant-finish prompt: it pays and collects the dragon if the
 * player can afford it, otherwise it shows an alert offering more of that currency.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.Price;

class InstantFinishAction implements Runnable {
    final InstantFinishPrompt parent;
    
    InstantFinishAction(final InstantFinishPrompt parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        // Recomputed here instead of reusing the prompt's figure, since the remaining time feeds
        // the cost and may have changed while the prompt was open.
        final Price instant = parent.screen.getTrainingCost(parent.slot);
        if (parent.screen.player.canAffordPrice(instant)) {
            parent.screen.player.spendPrice(instant);
            AnalyticsLogger.getInstance().logBreedExpedite(instant, parent.slot);
            parent.screen.harvestEgg(parent.slot);
            parent.screen.scheduleBreedingNotifications();
        } else {
            BaseAlertDialog.createForText(parent.screen.activity, "Oh no! " +
                    "You don't have enough "+instant.getCurrency()+" to " +
                    "instantly finish training. Would you like to " +
                    "get more "+instant.getCurrency()+"?",
                    parent.screen.player,
                    parent.screen.shopProvider,
                    parent.screen.purchaseManager).show();
        }
        // Cleared in both branches so a later tap can open a new prompt.
        parent.screen.busy=false;
    }
}
