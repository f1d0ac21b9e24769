/*
 * Receives the animal chosen in the slot picker, stores it in that slot of the battle dialog,
 * tells the dragon source a turn started and redraws.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.AnimalType;

class SlotPickListener implements BattleResultListener {
	final SlotPickerFactory factory;

	SlotPickListener(SlotPickerFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onBattleResult(AnimalType result) {
		factory.slotAction.dialog.animalTypes[factory.index] = result;
		factory.slotAction.dialog.setup.getDragonSource().onTurnStart(factory.slotAction.dialog,
				factory.index);
		factory.slotAction.dialog.refresh();
	}
}
