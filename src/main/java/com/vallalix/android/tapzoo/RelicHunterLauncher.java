/*
 * View factory run by the relic hunter handler; its createScreen supplies a new UnlockDialog for
 * the activity passed in, and running the factory is left to the ViewFactory base class.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialog.ViewFactory;
import com.vallalix.android.tapzoo.scene.BaseScreen;
import com.vallalix.android.tapzoo.scene.UnlockDialog;

class RelicHunterLauncher extends ViewFactory {
    final RelicHunterClickHandler clickHandler;

    RelicHunterLauncher(RelicHunterClickHandler clickHandler,
            ZooActivity activity) {
        super(activity);
        this.clickHandler = clickHandler;
    }

    @Override
    public BaseScreen createScreen(ZooActivity activity) {
        return new UnlockDialog(activity);
    }
}
