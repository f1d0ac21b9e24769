/*
 * OK callback for the instant-recovery prompt that passes the chosen dragon and quoted price to
 * recoverInstantly, which charges only if the cooldown is still running.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.Price;

final class RecoverConfirmRunnable implements Runnable {
    final DragonRecoverDialog outer;
    final AnimalType animal;
    final Price price;

    RecoverConfirmRunnable(DragonRecoverDialog dragonRecoverDialog,
            AnimalType animal, Price price) {
        this.outer = dragonRecoverDialog;
        this.animal = animal;
        this.price = price;
    }

    @Override
    public void run() {
        outer.recoverInstantly(animal, price);
    }
}
