/*
 * Opens the TrainingScreen when a BattleListener reports completion. It gives the screen a
 * ShopRunnable that closes the originating battlebook dialog through the stored listener.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.TrainingScreen;
import com.vallalix.android.tapzoo.dialog.ViewFactory;

class ShopTask extends ViewFactory {
	final BattleActionListener listener;

	ShopTask(BattleActionListener listener, ZooActivity activity) {
		super(activity);
		this.listener = listener;
	}

	@Override
	public BaseScreen createScreen(ZooActivity activity) {
		return new TrainingScreen(activity, new ShopRunnable(this));
	}
}
