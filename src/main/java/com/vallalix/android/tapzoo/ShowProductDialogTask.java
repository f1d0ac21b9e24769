/*
 * ShutdownAwareTask subclass that shows a limited-time offer popup for one animal type on the
 * first activity given. The second activity only goes to the base task.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.scene.LtoPopup;

class ShowProductDialogTask extends ShutdownAwareTask {
	final ZooActivity activity2;
	final AnimalType product;

	ShowProductDialogTask(ZooActivity activity2, ZooActivity activity,
			AnimalType product) {
		super(activity);
		this.activity2 = activity2;
		this.product = product;
	}

	@Override
	protected void execute() {
		new LtoPopup(activity2, product).show();
	}
}
