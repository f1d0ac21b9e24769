/*
 * Adapts a list of buildings for the purchase list, ordering them with an ItemComparator for the
 * player. It routes the superclass's experience hooks to methods typed for buildings.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.LayoutInflater;

import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.Building;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;

import java.util.List;

public class BuildingItemAdapter extends PurchasableItemAdapter2 {

    public BuildingItemAdapter(List<Building> items, LayoutInflater inflater,
            PlayerData playerData, GameGrid parkState) {
        super(items, inflater, playerData, parkState, new ItemComparator<Building>(playerData));
    }

    /**
     * By default every building grants experience with empty text; subclasses override these typed
     * hooks instead of the AbstractAnimal ones.
     */
    protected boolean grantsExperienceFor(Building item) {
        return true;
    }
    protected String experienceTextFor(Building building) {
        return "";
    }

    @Override
    protected boolean grantsExperience(AbstractAnimal item) {
        // This cast requires every item in the list to be a Building.
        return grantsExperienceFor((Building) item);
    }

    @Override
    protected String getExperienceText(AbstractAnimal item) {
        return experienceTextFor((Building) item);
    }
}
