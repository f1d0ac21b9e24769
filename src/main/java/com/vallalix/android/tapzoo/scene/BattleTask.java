/*
 * Builds the battle screen for one BattleProgress2 and gives it a fresh run from createRun, the
 * owning dialog's completion callback, and a BattleRunnable that dismisses that dialog.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.ViewFactory;
import com.vallalix.android.tapzoo.game.BattleProgress2;

class BattleTask extends ViewFactory {

	final BattleDialog dialog;
	final BattleProgress2 progress;

	BattleTask(BattleDialog dialog, ZooActivity activity,
			BattleProgress2 progress) {
		super(activity);
		this.dialog = dialog;
		this.progress = progress;
	}

	@Override
	public BaseScreen createScreen(ZooActivity activity) {
		return new BattleDialog2(activity, progress.createRun(), progress,
				dialog.getCompletionCallback(), new BattleRunnable(this));
	}

}
