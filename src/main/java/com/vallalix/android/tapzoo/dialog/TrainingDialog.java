/*
 * Animal grid dialog for training dragons. Its adapter is a TrainingAdapter built from the base
 * class's dragon list and store, with this dialog passed in so the adapter's completion action can
 * call back into refreshList. refreshList installs a fresh adapter, which reruns the filter and
 * the sort on the current game state. Clicks go through ShopItemClickListener, and the no-op
 * action is a RefreshAfterRunnable. The dialog also builds the not-enough-currency message for a
 * training step.
 */
package com.vallalix.android.tapzoo.dialog;

import android.widget.AdapterView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.StateListener;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.scene.ZooScene;

public class TrainingDialog extends AnimalGridDialog<AnimalType> {
  StateListener gameView;
  GameGrid dragonState;
  private final AchievementManager gameData;
  Runnable onDismiss;
  Runnable onTrainStart;

  public TrainingDialog(ZooActivity activity,
      StateListener gameView, PlayerData inventory, GameGrid dragonState,
      TimedBoost costs, BillingService billing, ZooScene zooScene,
      AchievementManager achievements, Runnable onCancel, Runnable onTrainStart,
      AnimalType selectThis) {
    super(activity, inventory, costs, billing, zooScene, onCancel, selectThis);

    this.gameView = gameView;
    this.dragonState = dragonState;
    gameData = achievements;
    this.onTrainStart = onTrainStart;
    // onCancel is given to the base class and is also kept here as onDismiss.
    this.onDismiss = onCancel;
  }

  @Override
  protected PurchasableItemAdapter2 createAdapter() {
    // createAdapter3 is declared to return ItemListAdapter2, which must be a
    // PurchasableItemAdapter2 for this override to compile.
    return createAdapter3();
  }

  protected ItemListAdapter2 createAdapter3() {
    return new TrainingAdapter(dragonList, getLayoutInflater(),
        store, dragonState, gameData, this);
  }

  /**
   * Rebuilds the list from current state, as onStart does.
   */
  void refreshList() {
    // Replacing the adapter rebuilds the filtered, sorted list; the old adapter is not updated in
    // place.
    listView.setAdapter(createAdapter());
  }

  @Override
  protected AdapterView.OnItemClickListener getItemClickListener() {
    return new ShopItemClickListener(this);
  }

  @Override
  protected Runnable getNoOpAction() {
    return new RefreshAfterRunnable(this);
  }

  @Override
  protected int getTitleBarResId() {
    return R.drawable.animals;
  }

  String buildTrainingMessage(AnimalType type, PlayerData store) {
    // The cost is looked up against activity.getGameGrid(), not the dragonState field.
    return buildTrainingMessageFor(store, "Training", type.getName(), type
        .getNextStageFor(activity.getGameGrid()));
  }

  String buildTrainingMessageFor(
      PlayerData inventory, String verb, String itemName, Price cost) {
    // e.g. Training a Dragon costs 100 Gems. You have only 10 Gems.
    // Would you like to get more Gems?
    return verb + " a " + itemName + " costs " + cost.toString() + ". "
        + "You have only " + inventory.formatBalance(cost.getCurrency()) + ". "
        + "Would you like to get more " + cost.getCurrency().names.third + "?";
  }
}
