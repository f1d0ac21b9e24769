/*
 * A dialog listing in-app products for buying stars and coins. The constructor sets the layout and
 * a PurchasableItemAdapter at once. onCreate wires the earn button, the row click listener and the
 * boost badge at the top. The rows are built from the player, the active boost and whether the
 * billing service is ready, and a tap launches the product and closes the dialog.
 */
package com.vallalix.android.tapzoo.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.FeatureToggle;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.GrowableObjectType;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.TimedBoost;
import com.vallalix.android.tapzoo.iap.BillingService;
import com.vallalix.android.tapzoo.iap.IapProduct;

public class PurchasableListDialog extends PurchasableListDialog2<IapProduct> {

    public PurchasableListDialog(ZooActivity activity,
                                 PlayerData player,
                                 TimedBoost boost,
                                 BillingService iapManager) {
        // Starts the base dialog with an empty Runnable list and no growable object type.
        super(activity,
              player,
              null,
              boost,
              iapManager,
              Lists.<Runnable>newArrayList(),
              (GrowableObjectType) null);
        // The layout and adapter are set here, before onCreate runs, so the list already has its
        // adapter when the dialog is first shown.
        setContentView(getLayoutId());
        ListView lv = (ListView) findViewById(R.id.purchasable_list_view);
        lv.setAdapter(createAdapter());
    }

    private void updateDiscountBadge () {
        ImageView pctOff = (ImageView) findViewById(R.id.purchasable_pct_off);
        if (purchaseSession.isBoostRunning()) {
            // Only boost levels 10, 20, 30, 40 and 50 have a matching top image. For example,
            // level 30 shows the 30 image, while level 25 hides the badge.
            switch (purchaseSession.getBoostLevel()) {
                case 10:
                    pctOff.setImageResource(R.drawable.two_times_iap_top_10);
                    break;
                case 20:
                    pctOff.setImageResource(R.drawable.two_times_iap_top_20);
                    break;
                case 30:
                    pctOff.setImageResource(R.drawable.two_times_iap_top_30);
                    break;
                case 40:
                    pctOff.setImageResource(R.drawable.two_times_iap_top_40);
                    break;
                case 50:
                    pctOff.setImageResource(R.drawable.two_times_iap_top_50);
                    break;
                default:
                    // Returns early so an unmatched level never reaches the VISIBLE line below.
                    pctOff.setVisibility(View.GONE);
                    return;
            }
            pctOff.setVisibility(View.VISIBLE);
        } else {
            pctOff.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getTitleBarResId() {
        return R.drawable.buy_stars_and_coins;
    }

    @Override
    protected PurchasableItemAdapter2 createAdapter() {
        // Billing readiness is read when the adapter is created, so the product list reflects it
        // only as of that moment.
        return new PurchasableItemAdapter(getLayoutInflater(),
                                          player,
                                          purchaseSession,
                                          iapManager.isReady());
    }

    protected void showExperienceInfo() {
        new OfferWallDialog(getContext(), player.getExperience()).show();
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new PurchasableItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.iap_purchasable_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the offer wall toggle off, the earn button is made invisible but keeps its space in
        // the layout.
        if (FeatureToggle.OFFERWALL.enabled) {
            findViewById(R.id.earn_stars_and_coins).setOnClickListener(new EarnClickListener(this));
        } else {
            findViewById(R.id.earn_stars_and_coins).setVisibility(View.INVISIBLE);
        }
        // The listener is attached to the base class's list view after super.onCreate.
        // getItemClickListener is overridable, so a subclass can change what a row tap does.
        listView.setOnItemClickListener(getItemClickListener());
        updateDiscountBadge();
    }
}
