/*
 * Purchase list of support structures. createAdapter offers only the types the player's level
 * unlocks, ordered by an ItemComparator, and a tap goes to SupportItemClickListener. player and
 * purchaseHandler are package-visible so that listener, its task and its callback can reach them.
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

import java.util.ArrayList;
import java.util.List;

public class SupportStructuresList extends PurchasableListDialog2<ZooObjectType> {

    final PlayerData player;
    final GameLayerRef purchaseHandler;
    private final GridLayer gameContext;

    public SupportStructuresList(ZooActivity activity, PlayerData player,
            TimedBoost currencySale, GameLayerRef purchaseHandler, GridLayer gameContext,
            Runnable onPurchase, Runnable onRefresh, BillingService iapManager, Runnable onDismiss,
            ZooObjectType target) {
        // The three runnables reach the base in the order refresh, purchase, dismiss, which
        // differs from this constructor's parameter order.
        super(activity, player, gameContext.getGameGrid(), currencySale,
            iapManager, Lists.newArrayList(onRefresh, onPurchase, onDismiss), target);
        this.purchaseHandler = purchaseHandler;
        this.gameContext = gameContext;
        this.player = player;
    }

    /**
     * Convenience form that takes the player, currency sale, zoo layer, director and billing
     * service from the activity.
     */
    public SupportStructuresList(ZooActivity activity, Runnable onPurchase, Runnable onRefresh,
            Runnable onDismiss, ZooObjectType target) {
        this(activity, activity.getPlayer(),
            activity.getCurrencySale(), activity.getZooLayer(), activity.getDirector(), onPurchase,
            onRefresh, activity.getIapService(), onDismiss, target);
    }

    @Override
    protected int getTitleBarResId() {
        return R.drawable.supportstructures;
    }

    @Override
    protected PurchasableItemAdapter2<ZooObjectType> createAdapter() {
        List<ZooObjectType> items = GameObjectTypes.getInstance().getStructureTypes();
        ArrayList<ZooObjectType> unlocked = new ArrayList<ZooObjectType>();
        for (ZooObjectType elem : items) {
            // The level check is inclusive: at player level 5, a type requiring 5 is listed and
            // one requiring 6 is not.
            if (elem.getRequiredLevel() <= player.getLevel()) {
                unlocked.add(elem);
            }
        }
        // No harvest filter is applied here, so types are listed however many are already placed.
        return new PurchasableItemAdapter2<ZooObjectType>(unlocked,
            this.getLayoutInflater(), player, gameContext.getGameGrid(), new ItemComparator<ZooObjectType>(player));
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new SupportItemClickListener(this);
    }
}
