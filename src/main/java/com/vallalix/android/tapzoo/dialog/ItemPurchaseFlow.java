/*
 * Decides whether one item can be bought and placed, and posts follow-up dialogs to the main
 * thread when it cannot. tryPurchase checks placeability once an attempt is recorded, then
 * affordability or a pending store order, then free grid room. Lack of room posts a
 * NoSpaceDialogAction and lack of funds posts a PurchaseDialogAction.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.iap.PurchaseStore;

public class ItemPurchaseFlow {
	final PlayerData player;
	private final GameGrid rules;
	TimedBoost purchaseSession;
	final AbstractAnimal item;
	final ZooActivity activity;
	final BillingService iapManager;
	/**
	 * Raised only by recordAttempt; while it is zero, tryPurchase skips the isPlaceable check.
	 */
	private int purchaseAttempts = 0;

	public ItemPurchaseFlow(PlayerData playerData, GameGrid rules, TimedBoost purchaseSession,
			AbstractAnimal animalType, ZooActivity zooActivity,
			BillingService iapManager) {
		super();
		this.player = playerData;
		this.rules = rules;
		this.purchaseSession = purchaseSession;
		this.item = animalType;
		this.activity = zooActivity;
		this.iapManager = iapManager;
	}

	/**
	 * Moves dialog forward through buy flow.
	 * 
	 * @return true if the item can be bought and placed
	 */
	public boolean tryPurchase() {
		boolean success = false;
		// Once any attempt is recorded, a non-placeable item makes this return false without
		// posting any dialog.
		if (purchaseAttempts <= 0 || item.isPlaceable()) {
			if (player.canAffordPrice(item.getSellPrice()) || PurchaseStore.getInstance().hasOrder(item.getName())) {
				if (rules.hasRoomFor(item)) {
					success = true;
				} else {
					ZooActivity.postToMain(new NoSpaceDialogAction(this));
				}
			} else {
				showPurchaseDialog();
			}
		}
		return success;
	}

	public void showPurchaseDialog() {
		ZooActivity.postToMain(new PurchaseDialogAction(this));
	}
	
	public void recordAttempt() {
		purchaseAttempts += 1;
	}
}
