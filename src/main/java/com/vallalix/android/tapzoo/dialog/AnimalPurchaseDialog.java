/*
 * Shop dialog that lists every animal type in the registry for purchase. The short constructor
 * pulls player data, currency sale, billing service, zoo view and spawn manager from the activity.
 * Tapping an item hands it to PurchaseItemClickListener, and the no-op action replaces the dialog
 * with a fresh copy. While the dialog is shown, a TickRefresher is registered with the wall clock
 * so the adapter's timers refresh each tick, and a dismiss listener unregisters it.
 */
package com.vallalix.android.tapzoo.dialog;

import android.widget.AdapterView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.BattleDragon2;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TickerBase;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.scene.ZooScene;

public class AnimalPurchaseDialog extends AnimalGridDialog<AnimalType> {

    private final AchievementManager stateHolder;
    private AnimalType dragon;
    private final BattleDragon2 callback;

    /* package */ final Runnable onFinished;

    /**
     * Added to WallClock in onStart and removed by DismissTicker on dismiss; it is package-visible
     * so that listener can reach it.
     */
    final TickerBase ticker;

    public AnimalPurchaseDialog(ZooActivity context, Runnable onFinished, AnimalType dragon, BattleDragon2 callback) {
        this(context, 
            context.getPlayer(),
            context.getCurrencySale(),
            context.getIapService(),
            context.getZooView(),
            context.getSpawnManager(),
            onFinished, dragon, callback);
    }

    public AnimalPurchaseDialog(ZooActivity activity, PlayerData store,
            TimedBoost purchaseSession, BillingService iapManager,
            ZooScene gameGrid, AchievementManager stateHolder,
            Runnable onFinished, AnimalType dragon, BattleDragon2 callback) {
        super(activity, store, purchaseSession, iapManager, gameGrid, onFinished, dragon);
        // Kept apart from the parent's callback list so PurchaseDoneRunnable can run it after a
        // purchase.
        this.onFinished = onFinished;
        this.stateHolder = stateHolder;
        this.dragon = dragon;
        ticker = new TickRefresher(this);
        this.callback = callback;
    }

    @Override
    protected Runnable getNoOpAction() {
        // The no-op action rebuilds the dialog through reopen instead of doing nothing.
        return new ShowPurchaseRunnable(this);
    }

    @Override
    protected int getTitleBarResId() {
        return R.drawable.animals;
    }
    
    protected ItemListAdapter2 createAdapter2() {
        return new ShopItemAdapter(dragonList, getLayoutInflater(), store, gameGrid.getGameGrid(), stateHolder, callback);
    }
    
    @Override
    protected PurchasableItemAdapter2 createAdapter() {
        return createAdapter2();
    }

    protected void reopen() {
        // Shows the new dialog before dismissing this one; the dismiss then unregisters this
        // instance's ticker, while the new instance registers its own in its onStart.
        new AnimalPurchaseDialog(activity, store, purchaseSession, iapManager, gameGrid, stateHolder, onFinished, dragon, callback).show();
        dismiss();
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new PurchaseItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        WallClock.getInstance().addListener(ticker);
        // Set on every start, pairing the ticker added just above with its removal when the dialog
        // closes.
        setOnDismissListener(new DismissTicker(this));
    }


}
