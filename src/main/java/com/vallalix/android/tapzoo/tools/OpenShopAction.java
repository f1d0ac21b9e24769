/*
 * Task that MultiTool posts to the activity when a bin area is held; on execution it builds a
 * LandUpgradeDialog from the owner's activity, player, grid, currency sale and IAP service, with
 * no-op callbacks, and shows it.
 */
package com.vallalix.android.tapzoo.tools;

import com.vallalix.android.tapzoo.ShutdownAwareTask;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.LandUpgradeDialog;
import com.vallalix.android.tapzoo.dialog.PurchasableListDialog2;

class OpenShopAction extends ShutdownAwareTask {

	final MultiTool owner;

	OpenShopAction(MultiTool owner, ZooActivity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	protected void execute() {
		new LandUpgradeDialog(owner.activity, owner.activity.getPlayer(), owner.activity.getGameGrid(),
				owner.activity.getCurrencySale(), PurchasableListDialog2.noOpRunnable,
				PurchasableListDialog2.noOpRunnable, null,
				owner.activity.getIapService()).show();
	}

}
