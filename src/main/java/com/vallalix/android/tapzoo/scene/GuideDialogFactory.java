/*
 * Supplies the element guide dialog for the activity's dialog factory when the guide button's
 * handler runs it.
 */
package com.vallalix.android.tapzoo.scene;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.ElementGuideDialog;

class GuideDialogFactory extends ActivityDialogFactory {
	final GuideButtonHandler owner;

	GuideDialogFactory(GuideButtonHandler owner, ZooActivity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public Dialog createDialog(ZooActivity activity) {
		return new ElementGuideDialog(activity);
	}
}
