/*
 * List adapter for purchasable types that give periodic harvests. It drops types already placed up
 * to their maximum count and adds a periodic-harvest description to each row.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.ZooObjectType;
import com.vallalix.android.tapzoo.util.TextFormatter;

import java.util.Comparator;
import java.util.List;

public class HarvestAdapter extends PurchasableItemAdapter2<ZooObjectType> {

    public HarvestAdapter(List<ZooObjectType> items, LayoutInflater inflater,
            PlayerData player, Comparator<ZooObjectType> comparator, GameGrid gameGrid) {
        // Filtering happens once here, so the rows reflect the grid at construction and do not
        // change if items are placed later.
        super(new HarvestableFilter(items).filterHarvestable(gameGrid), inflater, player, gameGrid, comparator);
    }

    @Override
    public View getView(ZooObjectType building, View view, ViewGroup parent) {
        // The base adapter builds or recycles the row first; this method only adds the harvest
        // text.
        view = super.getView(building, view, parent);

        TextView periodicHarvest = (TextView) view.findViewById(R.id.periodic_harvest);
        periodicHarvest.setText(TextFormatter.describeCollect(building));
        return view;
    }
}
