/*
 * Base for dialogs that show a grid of animal types through the purchasable list dialog. Its
 * constructors collect the player data, timed boost, billing service and scene. They pass the
 * scene's game grid and any completion callback up to the parent, and keep the scene and player
 * data for subclasses. The list of animal types is read from the registry only once the dialog is
 * created.
 */
package com.vallalix.android.tapzoo.dialog;

import android.os.Bundle;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.scene.ZooScene;

import java.util.List;

public abstract class AnimalGridDialog<T extends AbstractAnimal> extends
        PurchasableListDialog2<T> {

    protected PlayerData store;
    protected ZooScene gameGrid;
    protected List<AnimalType> dragonList;

    public AnimalGridDialog(ZooActivity activity,
            PlayerData user,
            TimedBoost timerBarContainer,
            BillingService iapService,
            ZooScene grid,
            AnimalType dragon) {
        // Delegates with the shared noOpRunnable as the completion callback.
        this(activity, user, timerBarContainer, iapService, grid, noOpRunnable, dragon);
    }

    public AnimalGridDialog(ZooActivity activity,
            PlayerData store, TimedBoost timeBarContainer,
            BillingService iapService, ZooScene gameGrid,
            Runnable onDone, AnimalType dragon) {
        super(activity, store,
            gameGrid.getGameGrid(),
            timeBarContainer, iapService,
            onDone == null ? Lists.<Runnable>newArrayList() : Lists.newArrayList(onDone),
            dragon);
        this.gameGrid = gameGrid;
        this.store = store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after the parent's onCreate, so dragonList is null before the dialog is
        // created.
        this.dragonList = AnimalTypeRegistry.getInstance().getAnimalTypes();
    }
}
