/*
 * Dialog for choosing a dragon for the battle in progress, letting the player pay stars to skip a
 * dragon's recovery cooldown. It reuses the animal grid with a DragonListAdapter built from the
 * given dragons and battle progress, and item clicks go to RecoverItemClickListener. A ready
 * dragon, or one recovered after a confirmed payment, is reported to the battle result listener
 * and the dialog finishes. The no-op action runs the onComplete callback, if one was given, and
 * finishes.
 */
package com.vallalix.android.tapzoo.dialog;

import android.widget.AdapterView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.game.BattleSetup;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.DragonListAdapter;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.scene.BattleResultListener;
import com.vallalix.android.tapzoo.scene.CooldownManager;

public class DragonRecoverDialog extends AnimalGridDialog<AnimalType> {

    private final BattleResultListener tracker;
    private final BattleProgress2 layout;
    /**
     * Package-visible so RecoverItemClickListener can ask the battle's dragon source which dragons
     * it allows.
     */
    BattleSetup catalog;
    /**
     * May be null; RecoverDoneRunnable checks before running it.
     */
    final Runnable onComplete;
    private AnimalType[] dragons;

    public DragonRecoverDialog(ZooActivity activity,
            BattleSetup battleInProgress, AnimalType[] dragons,
            BattleResultListener tracker, BattleProgress2 layout, Runnable onComplete) {
        super(activity, activity.getPlayer(),
            activity.getCurrencySale(),
            activity.getIapService(),
            activity.getZooView(),
            null);
        this.tracker = tracker;
        this.catalog = battleInProgress;
        this.dragons = dragons;
        this.layout = layout;
        this.onComplete = onComplete;
    }

    /**
     * Charges nothing itself: if the player can afford the price it shows a confirm prompt whose
     * OK runs recoverInstantly, otherwise it shows an alert offering more stars through the
     * currency sale and billing service.
     */
    final void promptInstantRecover(AnimalType animal, Price price) {
        PlayerData player = activity.getPlayerOrNull();
        boolean canAfford = player.canAffordPrice(price);
        if (canAfford) {
            new AlertBuilder(activity).setMessage(
                            animal.getName()
                                    + " is still recovering from your last battle. Instantly energize for " + price + " ?")
                    .setOkCallback(new RecoverConfirmRunnable(this, animal, price))
                    .show();
        } else {
            BaseAlertDialog.createForText(activity, 
                    "You don't have enough " + CurrencyType.stars + " to instantly recover this dragon." +
                    " Would you like to get more " + CurrencyType.stars + "?", activity.getPlayerOrNull(),
                    activity.getCurrencySale(), activity.iapService).show();

        }
    }

    /* package */ final void recoverInstantly(AnimalType animal, Price price) {
        // If the cooldown ended while the prompt was open, nothing is charged or reported and the
        // dialog stays open.
        if (CooldownManager.getInstance().isCoolingDown(animal.getName())) {
            CooldownManager.getInstance().cancel(animal.getName());
            // The recovery price is charged for skipping the cooldown.
            activity.getPlayerOrNull().spendPrice(price);
            AnalyticsLogger.getInstance().logCooldownExpedite(price, animal.getName());
            finishRecovery(animal);
        }
    }

    /* package */ final void finishRecovery(AnimalType animal) {
        // Notifies the battle result listener first, then finishes the dialog through the parent's
        // finishAndNotify.
        tracker.onBattleResult(animal);
        finishAndNotify();
    }

    @Override
    protected Runnable getNoOpAction() {
        return new RecoverDoneRunnable(this);
    }

    @Override
    protected int getTitleBarResId() {
        return R.drawable.animals;
    }

    @Override
    protected PurchasableItemAdapter2 createAdapter() {
        // Built from the registry's animal types, the grid rules, this battle's dragons and
        // layout, with this dialog passed last.
        return new DragonListAdapter(dragonList,
                getLayoutInflater(),
                activity,
                store,
                rules,
                dragons,
                layout,
                this);
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new RecoverItemClickListener(this);
    }
}
