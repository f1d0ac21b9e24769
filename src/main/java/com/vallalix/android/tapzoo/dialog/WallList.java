/*
 * Wall list built on BaseDialog, which receives the refresh, purchase and dismiss runnables plus
 * null as its last argument. This class supplies the walls title image, and GameObjectCatalog's
 * walls as its buildings.
 */
package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.Building;
import com.vallalix.android.tapzoo.game.GameObjectCatalog;

import java.util.List;

public class WallList extends BaseDialog {

    public WallList(ZooActivity activity, Runnable onRefresh, Runnable onPurchase,
        Runnable onDismiss) {
        super(activity, onRefresh, onPurchase, onDismiss, null);
    }

    @Override
    protected int getTitleBarResId() {
        return R.drawable.walls;
    }

    @Override
    protected List<Building> getBuildings() {
        return GameObjectCatalog.getInstance().getWalls();
    }
}
