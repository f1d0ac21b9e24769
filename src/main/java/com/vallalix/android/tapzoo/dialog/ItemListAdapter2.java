/*
 * Fills store list rows for animal types. It starts from the base purchasable-item view, then sets
 * the harvest text and the crossbreeding, limited-offer, recommended and element badges. Both
 * getView overloads cast their item to AnimalType and pass it to getItemView, so every item handed
 * to this adapter must be an AnimalType or the cast throws ClassCastException. The bindImage and
 * getItemName overrides look up the player's existing building through rules.findBuilding, and
 * that building's animal count picks the sprite level and the label text. Subclasses can hide the
 * harvest text by overriding isHarvestTextVisible.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.CrossbreedingTable;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.Comparator;
import java.util.List;

/**
 * Abstract base class for {@link AnimalType} presentation.  Populates animal views with level, harvest and experience
 * information.
 */
public abstract class ItemListAdapter2 extends PurchasableItemAdapter2 {
    public ItemListAdapter2(List items, LayoutInflater inflater, PlayerData currentPlayer,
            GameGrid inventory, Comparator itemSorter) {
        super(items, inflater, currentPlayer, inventory, itemSorter);
    }

    /**
     * Starts from the base class's view for the item and then overwrites the per-animal parts.
     * Each badge gets its visibility set in both branches, so a recycled row never keeps the
     * previous animal's state.
     */
    public View getItemView(AnimalType type, View reusableView, ViewGroup parent) {
        View resultView = super.getView(type, reusableView, parent);
        TextView harvestText = (TextView)resultView.findViewById(R.id.periodic_harvest);
        harvestText.setText(getHarvestText(type));
        // INVISIBLE keeps the text's space in the row. The badges below use GONE instead, which
        // collapses them.
        harvestText.setVisibility(isHarvestTextVisible(type) ? View.VISIBLE : View.INVISIBLE);
        View crossbreedable = resultView.findViewById(R.id.crossbreedable_icon);
        CrossbreedingTable crossbreedingTable = CrossbreedingTable.getInstance();
        crossbreedable.setVisibility(crossbreedingTable.hasPartner(type) ? View.VISIBLE : View.GONE);
        resultView.findViewById(R.id.limited_time_offer_icon).setVisibility(
                type.hasUnlockCondition() ? View.VISIBLE : View.GONE);
        // This adapter never shows it, so it is cleared unconditionally.
        resultView.findViewById(R.id.recommended_icon).setVisibility(View.GONE);

        List<ElementType> collectables = type.getCollectables();
        if (!collectables.isEmpty()) {
            // Only the first collectable element is shown, even when a type lists several.
            ElementType element = collectables.get(0);
            ImageLoader.getInstance().setImage((ImageView)resultView.findViewById(R.id.dragon_element_type),
                    element.getImagePath(), true);
            resultView.findViewById(R.id.dragon_element_type).setVisibility(View.VISIBLE);
        } else {
            resultView.findViewById(R.id.dragon_element_type).setVisibility(View.GONE);
        }

        return resultView;
    }

    public View getView(AbstractAnimal item, View reusableView, ViewGroup parent) {
        return getItemView((AnimalType)item, reusableView, parent);
    }

    @Override
    public View getView(Object rawItem, View reusableView, ViewGroup parent) {
        return getItemView((AnimalType)rawItem, reusableView, parent);
    }

    /**
     * Load the images for this view.
     *
     * @param type The item which we're making images for.
     * @param resultView The view to populate.
     */
    protected void loadItemImages(AnimalType type, View resultView) {
        AnimalCage building = rules.findBuilding(type);
        // Without a building the level-0 sprite is requested. Otherwise the animal count acts as
        // the level, so a building with 3 animals picks the level-3 sprite.
        int animalLevel = building == null ? 0 : building.getAnimalCount();
        String animalSprite = type.getSpriteForLevel(animalLevel, false);
        if (animalSprite == null) {
            resultView.findViewById(R.id.small_purchasable_item_image).setVisibility(View.INVISIBLE);
        } else {
            ImageLoader.getInstance().setImage((ImageView)resultView.findViewById(R.id.purchasable_item_image),
                    animalSprite, true);
            resultView.findViewById(R.id.small_purchasable_item_image).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindImage(AbstractAnimal item, View resultView) {
        loadItemImages((AnimalType)item, resultView);
    }

    @Override
    protected String getItemName(AbstractAnimal item) {
        return getItemLabel((AnimalType)item);
    }

    protected String getHarvestText(AnimalType type) {
        // Harvest amount and experience are both multiplied by the adult level. For example,
        // amount 10, experience 4 and adult level 5 give 50 coins and 20 xp before formatting.
        return "Collect " + TimeFormatter.formatNumber(type.getHarvestAmount() * type.getAdultLevel()) + " "
                + CurrencyType.coins.names.fourth + " and "
                + TimeFormatter.formatNumber(type.getHarvestExperience() * type.getAdultLevel())
                + " xp at max level every " + type.getFormattedDuration() + "."
                + String.format(" Max level %d.", type.getAdultLevel());
    }

    /**
     * Always true here. Overriding it to return false hides the harvest text but keeps its space
     * in the layout.
     */
    protected boolean isHarvestTextVisible(AnimalType type) {
        return true;
    }

    /**
     * What label to show for this animal.
     *
     * @param type The animal type to be labelled.
     * @return The animal type's name, followed by the building's level, or by a hatching note while the level is
     *         still zero, when the player owns such a building.
     */
    protected String getItemLabel(AnimalType type) {
        String label = "";
        AnimalCage building = rules.findBuilding(type);
        // A player building with zero animals gets the hatching note instead of a level. For
        // example, count 2 with adult level 5 gives the name followed by "  (Level 2 of 5)"; with
        // no building the bare name is returned.
        if (building != null) {
            int animalCount = building.getAnimalCount();
            if (animalCount > 0) {
                label = "  (Level " + animalCount + " of " + type.getAdultLevel() + ")";
            } else {
                label = "  (Hatching)";
            }
        }
        return type.getName() + label;
    }
}
