/*
 * Base for dialogs that list buildings for sale. Subclasses supply only getBuildings, while the
 * adapter and the click handling are fixed here and wired to the activity's player, grid, currency
 * sale and IAP service.
 */
package com.vallalix.android.tapzoo.dialog;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.Building;

import java.util.List;

/**
 * Lists buildings that can be bought and placed in the park.
 */
public abstract class BaseDialog extends PurchasableListDialog2<Building> {
	public BaseDialog(ZooActivity activity, Runnable secondAction, Runnable firstAction,
			Runnable thirdAction, Building building) {
		// The actions are listed as first, second, third, which differs from the parameter order
		// (second, first, third).
		super(activity, activity.getPlayer(), activity.getGameGrid(), activity.getCurrencySale(),
				activity.getIapService(),
				Lists.newArrayList(new Runnable[]{firstAction, secondAction, thirdAction}), building);
	}

	protected abstract List<Building> getBuildings();

	@Override
	protected final PurchasableItemAdapter2 createAdapter() {
		return new BuildingItemAdapter(getBuildings(), getLayoutInflater(), player, rules);
	}

	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {
		return new BuildingPurchaseClickListener(this);
	}
}
