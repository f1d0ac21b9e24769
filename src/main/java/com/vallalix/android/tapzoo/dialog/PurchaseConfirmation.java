package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.util.TimeFormatter;

/**
 * Show a pop-up message to confirm a purchase and make additional purchase
 * options available.
 */
public class PurchaseConfirmation {
  /**
   * Only ConfirmDialog and ConfirmAction in this package read the package-private fields below;
   * they are how the confirm path reaches the inventory, costs and billing helper.
   */
  private ZooActivity activity;
  PlayerData inventory;
  TimedBoost costs;
  BillingService iapHelper;
  String message;
  Runnable onConfirm;

  public PurchaseConfirmation(ZooActivity activity, AbstractAnimal animal,
      PlayerData inventory, TimedBoost costs, BillingService iapHelper) {
    // The message is built before this instance exists, so buildMessage must stay static.
    this(activity, buildMessage(animal, inventory), inventory, costs, iapHelper);
  }

  public PurchaseConfirmation(ZooActivity activity, String message, PlayerData inventory, TimedBoost costs, BillingService iapHelper) {
    this.activity = activity;
    this.message = message;
    this.inventory = inventory;
    this.costs = costs;
    this.iapHelper = iapHelper;
  }

  /**
   * Build the message to confirm the purchase.
   */
  public static String formatMessage(PlayerData inventory, String verb, String itemName, long cost, CurrencyType currency) {
    // e.g. Purchasing a Dragon costs 100 Gems. You have only 10 Gems. Would you like to get more Gems?
    return verb + " a " + itemName + " costs " + TimeFormatter.formatNumber(cost) + " " + currency.names.third + ". "
        + "You have only " + inventory.formatBalance(currency) + ". "
        + "Would you like to get more " + currency.names.third + "?";
  }

  /**
   * Splits a Price into amount and currency so every caller shares one wording.
   */
  public static String formatMessageFor(PlayerData inventory, String verb, String itemName, Price cost) {
    return formatMessage(inventory, verb, itemName, cost.getAmount(), cost.getCurrency());
  }

  /**
   * Build the default message to confirm the purchase.
   */
  public static String buildMessage(AbstractAnimal animal, PlayerData inventory) {
    // The animal's value is shown as the cost, in the currency returned by getResource.
    return formatMessage(inventory, "Purchasing", animal.getName(), animal.getValue(), animal.getResource());
  }

  /**
   * Set an action for when the user confirms the purchase in PurchaseConfirmation.
   */
  public void setOnConfirm(Runnable onConfirm) {
    // May stay null; ConfirmAction checks for null before running it.
    this.onConfirm = onConfirm;
  }

  /**
   * Show the dialog asking user to confirm.
   */
  public void show() {
    // Built fresh on each call with no after-dismiss action, "Yes" as the OK text and "No" as the
    // cancel text.
    new ConfirmDialog(this, activity, null, true, "Yes", "No").show();
  }
}
