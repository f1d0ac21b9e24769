/*
 * Throttled click handler for the recover dialog that ignores dragons the battle source disallows
 * or that have no building in the game grid. A dragon still cooling down gets a star price and a
 * recovery prompt; a ready one is recovered at once.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.scene.CooldownManager;

final class RecoverItemClickListener extends
        ThrottledItemClickListener {
    final DragonRecoverDialog outer;

    RecoverItemClickListener(DragonRecoverDialog dragonRecoverDialog) {
        outer = dragonRecoverDialog;
    }

    @Override
    public void onThrottledItemClick(AdapterView<?> arg0, View arg1,
            int arg2, long arg3) {
        AnimalType item = (AnimalType) arg0.getAdapter().getItem(arg2);
        if (outer.catalog.getDragonSource().allowsBattle(item)
                && outer.gameGrid.getGameGrid().findBuilding(item) != null) {
            long remaining = CooldownManager.getInstance().getRemaining(item.getName());
            if (remaining > 0) {
                // Remaining milliseconds times harvest limit, over collect count times 60000,
                // rounded up; 90000 ms left with limit 2 and count 1 gives 180000 / 60000 = 3
                // stars, and 30000 ms with 1 and 1 gives 0.5, rounded to 1.
                Price price = new Price(
                        (int) Math.ceil((remaining * item.getHarvestLimit() * 1.0 /
                                (item.getCollectCount() * 60 * 1000))), CurrencyType.stars);
                outer.promptInstantRecover(item, price);
            } else {
                outer.finishRecovery(item);
            }
        }
    }
}
