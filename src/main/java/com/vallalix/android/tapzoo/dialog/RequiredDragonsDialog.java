/*
 * Prompt shown when both parents are owned. Its text names the wanted animal, and OK starts mixing
 * it in the dialog's selected slot, paying or offering currency as startMixing decides.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.ZooActivity;

class RequiredDragonsDialog extends BaseAlertDialog {
	final RequiredDragonsDialogFactory factory;

	RequiredDragonsDialog(RequiredDragonsDialogFactory requiredDragonsDialogFactory,
			ZooActivity activity) {
		super(activity);
		factory = requiredDragonsDialogFactory;
	}

	@Override
	protected void onOkClicked() {
		factory.owner.startMixing(factory.animal);
	}

	@Override
	public String getMessageText() {
		return "You have the required dragons to mix " + factory.animal.getName()
				+ "!  Tap OK to start.";
	}
}
