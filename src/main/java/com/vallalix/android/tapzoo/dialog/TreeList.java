/*
 * Purchase list of trees. The adapter is a HarvestAdapter over all tree types, so trees already
 * placed up to their cap are left out, and a tap goes to TreeItemClickListener. gameContext and
 * purchaseHandler are package-visible for that listener and its task.
 */
package com.vallalix.android.tapzoo.dialog;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.GridLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.GameObjectTypes;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.game.ZooObjectType;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.tools.GameLayerRef;

public class TreeList extends PurchasableListDialog2<ZooObjectType> {

    final GameLayerRef purchaseHandler;
    final GridLayer gameContext;

    public TreeList(ZooActivity activity, PlayerData player, TimedBoost currencySale,
            BillingService iapService, Runnable onRefresh, Runnable onPurchase,
            GameLayerRef purchaseHandler, GridLayer gameContext, Runnable onDismiss,
            ZooObjectType target) {
        // The runnables reach the base in the order refresh, purchase, dismiss, the same order as
        // this constructor's parameters.
        super(activity, player, gameContext.getGameGrid(), currencySale,
            iapService, Lists.newArrayList(onRefresh, onPurchase, onDismiss), target);
        this.purchaseHandler = purchaseHandler;
        this.gameContext = gameContext;
        // A text title is set in addition to the title bar image from getTitleBarResId.
        setTitle("Trees");
    }

    /**
     * Convenience form that takes the player, currency sale, billing service, zoo layer and
     * director from the activity.
     */
    public TreeList(ZooActivity activity, Runnable onRefresh, Runnable onPurchase,
            Runnable onDismiss, ZooObjectType target) {
        this(activity, activity.getPlayer(), activity.getCurrencySale(),
            activity.getIapService(), onRefresh, onPurchase, activity.getZooLayer(),
            activity.getDirector(), onDismiss, target);
    }

    @Override
    protected int getTitleBarResId() {
        return R.drawable.trees;
    }

    @Override
    protected PurchasableItemAdapter2 createAdapter() {
        // Trees get no level check, unlike support structures.
        return new HarvestAdapter(GameObjectTypes.getInstance().getTreeTypes(),
            this.getLayoutInflater(), player, new ItemComparator<ZooObjectType>(player), gameContext.getGameGrid());
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new TreeItemClickListener(this);
    }

}
