/*
 * Handles a tap on one battle slot's panel or icon, choosing between the slot picker and the
 * dragon source's own turn handling.
 */
package com.vallalix.android.tapzoo.scene;

class SlotAction extends IndexedAction {
	final BattleDialog2 dialog;

	SlotAction(BattleDialog2 dialog, int index) {
		super(dialog, index);
		this.dialog = dialog;
	}

	@Override
	public void doAction(int index) {
		// Slots open only in order: slot 0 always, and any later slot only once the slot before it
		// holds a type and the source allows the start; slots at or past placedCount skip the
		// picker.
		if ((index == 0 || dialog.animalTypes[index - 1] != null)
				&& dialog.setup.getDragonSource().canStart(
						dialog.animalTypes, index))
			if (index >= dialog.placedCount)
				dialog.setup.getDragonSource().onTurnStart(dialog, index);
			else
				new SlotPickerFactory(this, dialog.activity, index)
						.run();
	}
}
