/*
 * A wall-clock ticker registered by startUpgrade. On every tick it redraws the land upgrade
 * countdown and the expedite price for its upgrade.
 */
package com.vallalix.android.tapzoo.dialog;

import android.widget.TextView;

import com.vallalix.android.tapzoo.game.PresetCompositeMap;
import com.vallalix.android.tapzoo.game.TickerBase;

class UpgradeTimerTick extends TickerBase {
    final LandUpgradeDialog dialog;
    final PresetCompositeMap upgrade;
    final TextView timerText;
    final TextView expediteText;

    UpgradeTimerTick(LandUpgradeDialog dialog,
                        PresetCompositeMap upgrade,
                        TextView timerText,
                        TextView expediteText) {
        this.dialog = dialog;
        this.upgrade = upgrade;
        this.timerText = timerText;
        this.expediteText = expediteText;
    }

    @Override
    protected void onTick(long delta) {
        // The delta is ignored. Each tick recomputes from the grid's end time, so missed or uneven
        // ticks cause no drift in the shown time or price.
        dialog.updateTimer(upgrade, timerText, expediteText);
    }
}
