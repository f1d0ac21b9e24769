/*
 * Dialog listing the catalog's normal decorations that pass AvailableDragonFilter, meaning
 * purchasable and either not locked or unlocked through the AchievementManager. The filtered list
 * and the title drawable feed the BaseDialog hooks, and the purchase, sell and dismiss callbacks
 * go straight to BaseDialog.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.Building;
import com.vallalix.android.tapzoo.game.GameObjectCatalog;

import java.util.List;

/**
 * Dialog listing the decorations the player may currently buy.
 */
public class EggPickerDialog extends BaseDialog {
	private final AchievementManager checker;

	public EggPickerDialog(ZooActivity activity, Runnable onPurchase, Runnable onSell, AchievementManager checker, Runnable onDismiss, Building selected) {
		super(activity, onPurchase, onSell, onDismiss, selected);
		this.checker = checker;
	}

    /**
     * Convenience form that uses the activity's spawn manager as the unlock checker.
     */
    public EggPickerDialog(ZooActivity activity, Runnable onPurchase, Runnable onSell, Runnable onDismiss, Building selected) {
    	this(activity, onPurchase, onSell, activity.getSpawnManager(), onDismiss, selected);
    }
	
	@Override
	protected List<Building> getBuildings() {
		// A new filter is built on each call, so the list reflects the unlock state at the moment
		// it is requested.
		AvailableDragonFilter selectable = new AvailableDragonFilter(checker);
        final GameObjectCatalog catalog = GameObjectCatalog.getInstance();
		List<Building> painted = CollectionUtil.filter(catalog.getNormalDecorations(), selectable);
		return painted;
	}
	
	@Override
	protected int getTitleBarResId() {
		return R.drawable.decorations;
	}
	
	
}
