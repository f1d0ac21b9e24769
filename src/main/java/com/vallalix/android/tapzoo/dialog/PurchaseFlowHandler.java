package com.vallalix.android.tapzoo.dialog;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.scene.ZooScene;

/**
 * Base for buying animal types from the store; subclasses react to the outcome of a purchase.
 */
public abstract class PurchaseFlowHandler {
    final ZooScene inventory;

    public PurchaseFlowHandler(ZooScene inventory) {
        this.inventory = inventory;
    }

    /**
     * Handle purchasing the given item.  If land requirements are not met, will advise the player of that.
     *
     * @param activity The context in which callback runnables will be executed.
     * @param item What we finally want to be bought.
     * @param purchaseFlow A wrapper for the actual executed purchase.
     * @param parentDialog If non-null, dismissed once the purchase goes ahead.
     * @param onCompletion If non-null, run once the purchase goes ahead.
     */
    public void purchaseItem(ZooActivity activity, AnimalType item, ItemPurchaseFlow purchaseFlow, Dialog parentDialog,
                             Runnable onCompletion) {
        // An existing building just gets another animal, so no placement is needed.
        AnimalCage displayed = inventory.getDataModel().findBuilding(item);
        if (displayed != null) {
            displayed.addAnimal();
            if (onCompletion != null) {
                onCompletion.run();
            }
            if (parentDialog != null) {
                parentDialog.dismiss();
            }
            // Only this path calls onPurchaseComplete. A new building goes through PurchaseTask
            // instead.
            onPurchaseComplete(item);
        } else {
            if (!inventory.getDataModel().hasRoomFor(item)) {
                // Neither onCompletion nor the dismissal runs here, so the parent dialog stays
                // open behind the notice.
                ZooActivity.postToMain(new NoLandNoticeRunnable(this, activity, item));
            } else {
                // Completion and dismissal run before the purchase task is queued on the GL
                // thread, so they do not wait for placement.
                if (onCompletion != null) {
                    onCompletion.run();
                }

                if (parentDialog != null) {
                    parentDialog.dismiss();
                }

                PurchaseCallback purchaseValue = new PurchaseCallback(this, item);
                ZooActivity.performGLTask(new PurchaseTask(this, item, purchaseValue, purchaseFlow));
            }
        }
    }

    protected abstract void onPurchaseComplete(AnimalType item);

    /**
     * Receives the placed cage for the bought type.
     */
    protected abstract void onItemPlaced(AnimalType item, AnimalCage example);
}
