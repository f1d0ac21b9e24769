/*
 * A full-screen dialog for expanding the player's land to the next map. onStart picks one of two
 * states: if the grid's end time is still in the future, startUpgrade shows the countdown;
 * otherwise the dialog shows the next map's cost and build time and wires UpgradeButtonListener.
 * Starting an upgrade registers UpgradeTimerTick on the wall clock to refresh the countdown and
 * the expedite price. The grid listener added in onCreate reacts to a level change by running the
 * completion callbacks and resetting the dialog, and dismiss unregisters both listeners.
 */
package com.vallalix.android.tapzoo.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GridListener;
import com.vallalix.android.tapzoo.game.NoOpGridListener;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.PresetCompositeMap;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.TickerBase;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.util.TimeFormatter;

public class LandUpgradeDialog extends RecyclableDialog {
    final ZooActivity activity;
    /**
     * Player and grid are package-visible so the listeners and tasks here can charge the player
     * and change the grid's end time and level.
     */
    PlayerData kingdom;
    GameGrid gameGrid;
    /**
     * Set only by startUpgrade, so it stays null if no upgrade was started while the dialog was
     * open.
     */
    private TickerBase timerTask;
    private NoOpGridListener gridListener;
    private TimedBoost inventory;
    /**
     * onUpgradeComplete runs onComplete without a null check, so onComplete must be non-null.
     * onFinish and onDismiss may be null.
     */
    private Runnable onComplete;
    private Runnable onFinish;
    private Runnable onDismiss;
    private BillingService purchaseHandler;

    public LandUpgradeDialog(ZooActivity activity, PlayerData kingdom,
                             GameGrid gameGrid, TimedBoost sale, Runnable onComplete,
                             Runnable onFinish, Runnable onDismiss, BillingService purchaseHandler) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.kingdom = kingdom;
        this.gameGrid = gameGrid;
        this.inventory = sale;
        this.onComplete = onComplete;
        this.onFinish = onFinish;
        this.onDismiss = onDismiss;
        this.purchaseHandler = purchaseHandler;
        // The listener is created here but only added to the grid in onCreate.
        gridListener = new LandUpgradeGridListener(this, activity);
    }

    /**
     * Takes the player, grid, currency sale and billing service from the activity.
     */
    public LandUpgradeDialog(ZooActivity activity, Runnable onComplete,
                             Runnable onFinish, Runnable onDismiss) {
        this(activity, activity.getPlayer(), activity.getGameGrid(),
             activity.getCurrencySale(), onComplete, onFinish, onDismiss,
             activity.getIapService());
    }

    @Override
    public void dismiss() {
        // Both listeners are unregistered before dismissing, so later level changes and clock
        // ticks no longer reach this dialog.
        gameGrid.removeListener(gridListener);
        WallClock.getInstance().removeListener(timerTask);
        super.dismiss();
    }

    final void updateTimer(PresetCompositeMap upgrade, TextView timer,
                           TextView expedite) {
        // Example: an end time 90,500 ms after now gives timeLeft 90,500, and formatClock receives
        // 90 seconds because integer division drops the remainder.
        long timeLeft = gameGrid.getEndTime() - WallClock.getTimeInMillis();
        timer.setText("Land upgrade coming in " + TimeFormatter.formatClock(timeLeft / 1000));
        expedite.setText("Upgrade instantly for " + getUpgradeCost(upgrade) + ".");
    }

    final Price getUpgradeCost(PresetCompositeMap upgrade) {
        // Passes the remaining time and the total build time to proportionalPart of the full
        // expedite cost, so the price follows how far the upgrade has progressed.
        long timeLeft = gameGrid.getRemainingTime();
        return upgrade.getExpediteCost()
            .proportionalPart(timeLeft, upgrade.getBuildTimeMillis());
    }

    final void showInsufficientFunds(Price cost) {
        CurrencyType currency = cost.getCurrency();
        // The prompt names the currency of the price that could not be paid. It hands the player,
        // sale and billing service on to the purchase confirmation.
        final PurchaseConfirmation dialog = BaseAlertDialog.createForText(activity,
                "You don't have enough " + currency.names.third
                        + " to expand your kingdom. Would you like to get more "
                        + currency.names.third + "?", kingdom, inventory,
                purchaseHandler);
        dialog.show();
    }

    /**
     * Switches the views to the in-progress state and binds the expedite button to this upgrade.
     * It draws the timer once, then keeps it fresh with a wall-clock ticker.
     */
    final PresetCompositeMap startUpgrade() {
        PresetCompositeMap upgrade = new PresetCompositeMap(getNextMapId());
        findViewById(R.id.land_upgrade_button).setVisibility(View.GONE);
        findViewById(R.id.land_upgrade_in_progress).setVisibility(
                View.VISIBLE);
        findViewById(R.id.land_expedite_button).setOnClickListener(
                new ExpediteClickListener2(this, upgrade));
        TextView timer = (TextView) findViewById(R.id.land_upgrade_timer);
        TextView expedite = (TextView) findViewById(R.id.land_expedite_text);
        // Drawing once here fills the texts before the first tick arrives.
        updateTimer(upgrade, timer, expedite);
        timerTask = new UpgradeTimerTick(this, upgrade, timer, expedite);
        WallClock.getInstance().addListener(timerTask);
        return upgrade;
    }

    final void onUpgradeComplete() {
        // Callbacks run in a fixed order: completion first, then finish and dismiss when they were
        // given.
        onComplete.run();
        if (onFinish != null) {
            onFinish.run();
        }
        if (onDismiss != null) {
            onDismiss.run();
        }
    }

    /**
     * Restores the idle view state before dismissing, so the upgrade button shows again if this
     * dialog is shown later.
     */
    final void resetDialog() {
        findViewById(R.id.land_upgrade_button).setVisibility(View.VISIBLE);
        findViewById(R.id.land_upgrade_in_progress).setVisibility(View.GONE);
        dismiss();
    }

    private int getNextMapId() {
        // The next map id is the current level's map id plus one; for example, map 3 leads to map
        // 4.
        return gameGrid.getLevel().getMapId() + 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land_dialog);
        if (FeatureToggle.BackButtons.enabled) {
            findViewById(R.id.land_back_button).setOnClickListener(new BackButtonListener(this));
        } else {
            findViewById(R.id.land_back_button).setVisibility(View.INVISIBLE);
        }
        // Registered here so that a level change while the dialog exists runs the callbacks and
        // closes the dialog.
        gameGrid.addListener((GridListener) gridListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An end time still in the future means an upgrade is under way, so the countdown resumes
        // instead of offering a new upgrade.
        if (gameGrid.getEndTime() > WallClock.getTimeInMillis()) {
            startUpgrade();
        } else {
            PresetCompositeMap upgrade = new PresetCompositeMap(getNextMapId());
            TextView text = (TextView) findViewById(R.id.land_upgrade_text);
            // A next map without rects means there are no further upgrades; the button then only
            // dismisses the dialog.
            boolean hasUpgrade = upgrade.getRects() != null;
            if (hasUpgrade) {
                text.setText("Upgrade for " + upgrade.getCost() + ". Takes "
                        + TimeFormatter.formatMinutes(upgrade.getBuildTimeMinutes()) + ".");
            } else {
                text.setText("No more kingdom upgrades available.");
            }
            findViewById(R.id.land_upgrade_button).setOnClickListener(
                    new UpgradeButtonListener(this, hasUpgrade, upgrade));
        }
    }
}
