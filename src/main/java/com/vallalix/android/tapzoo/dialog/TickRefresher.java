/*
 * Wall clock listener that asks the purchase dialog's shop adapter to refresh its timers on each
 * tick; it casts the list's adapter to ShopItemAdapter.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.TickerBase;

final class TickRefresher extends TickerBase {
    final AnimalPurchaseDialog outer;

    TickRefresher(AnimalPurchaseDialog animalPurchaseDialog) {
        outer = animalPurchaseDialog;
    }

    @Override
    protected void onTick(long now) {
        ((ShopItemAdapter) outer.listView.getAdapter()).refreshTimers();
    }
}
