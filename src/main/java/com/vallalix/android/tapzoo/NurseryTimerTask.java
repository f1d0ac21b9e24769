/*
 * Wall-clock listener that fills in the indicator's ready time whenever it is still -1, then on
 * every tick lets updateTimer decide whether to show the nursery icon.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.TickerBase;

class NurseryTimerTask extends TickerBase {
    final NurseryIndicator nurseryIndicator;

    NurseryTimerTask(NurseryIndicator nurseryIndicator) {
        this.nurseryIndicator = nurseryIndicator;
    }

    @Override
    protected void onTick(long timeInMillis) {
        if (nurseryIndicator.readyTimeMillis == -1) {
            nurseryIndicator.readyTimeMillis = nurseryIndicator
                    .findEarliestReadyTime();
        }
        nurseryIndicator.updateTimer();
    }
}
