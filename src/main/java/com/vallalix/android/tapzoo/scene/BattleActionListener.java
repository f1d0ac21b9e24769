/*
 * Routes battle panel events back to the owning BattleDialog: slot and item events start a battle
 * or reselect an entry, pair events open a purchase or crossbreeding dialog, and completion logs a
 * click and opens the training screen.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.game.BattlebookSet;

class BattleActionListener implements BattleListener {

	final BattleDialog dialog;

	BattleActionListener(BattleDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSlotAdded(int slotIndex, BattleProgress2 battle, BattlebookSet set) {
		dialog.startBattle(battle);
		// Reuses onSlotRemoved so that adding a slot also marks a restart pending and reselects
		// the entry at slotIndex.
		onSlotRemoved(slotIndex, battle, set);
	}

	@Override
	public void onPairAssigned(AnimalType primary, BattleProgress2 battle) {
		AnalyticsLogger.getInstance().logBattlebookClicked(dialog.battleInfo.getId());
		new ConfirmPurchaseTask(BattleActionListener.this, dialog.activity, primary, battle).run();
	}

	@Override
	public void onPairRemoved(AnimalType primary) {
		new InfoDialogTask(BattleActionListener.this, dialog.activity, primary).run();
	}

	@Override
	public void onSlotRemoved(int slotIndex, BattleProgress2 armed, BattlebookSet battle) {
		// Setting this first makes the next onHidden clear the selection instead of dismissing the
		// dialog.
		dialog.restartPending = true;
		dialog.battleLayer.selectEntry(dialog.battleLayer.getEntries().get(slotIndex));
	}

	@Override
	public void onItemReceived(BattleProgress2 consumed) {
		dialog.startBattle(consumed);
	}

	@Override
	public void onComplete() {
		AnalyticsLogger.getInstance().logTrainClicked(dialog.battleInfo.getId());
		new ShopTask(BattleActionListener.this, dialog.activity).run();
	}

}
