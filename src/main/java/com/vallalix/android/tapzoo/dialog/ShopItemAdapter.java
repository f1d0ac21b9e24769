/*
 * Shop list adapter: the constructor keeps only animal types that pass PurchaseFilter and orders
 * them with ItemComparator. The overrides route the base adapter's hooks to animal-specific text,
 * price, availability and highlight rules. Item views for types with an unlock condition are
 * tracked so that refreshTimers can rebind them and keep the countdown text current. Tapping an
 * unavailable item whose status line reads "Need more wizards" offers a prompt whose OK opens the
 * staff shop.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.AchievementManager;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.ArrowController;
import com.vallalix.android.tapzoo.game.BattleDragon2;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.UnlockType;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.iap.PurchaseStore;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class ShopItemAdapter extends ItemListAdapter2 {

    /**
     * Keyed by view, so a recycled view maps to at most one type.
     */
    Map<View, AnimalType> timedViews = new HashMap<View, AnimalType>(10);
    private GameGrid player2;

    public ShopItemAdapter(List<AnimalType> dragons, LayoutInflater viewInflater,
            PlayerData player, GameGrid player2, AchievementManager unlockRules,
            BattleDragon2 filter) {
        super(CollectionUtil.<AnimalType> filter(dragons,
                new PurchaseFilter(player2, player, unlockRules, filter)),
                viewInflater, player, player2,
                new ItemComparator<AnimalType>(player));
        this.player2 = player2;
    }

    @Override
    public View getItemView(AnimalType dragon, View convertView, ViewGroup parent) {
        View itemView = super.getItemView(dragon, convertView, parent);
        // A recycled view may now show another type, so its old entry is removed before the new
        // one is added.
        if (convertView != null) {
            timedViews.remove(convertView);
        }
        if (dragon.hasUnlockCondition() && isAvailable(dragon)) {
            timedViews.put(itemView, dragon);
        }
        TextView tv = (TextView) itemView.findViewById(R.id.periodic_harvest);
        tv.setTextSize(12);
        TextView tv2 = (TextView) itemView.findViewById(R.id.third_line_pitch);
        tv2.setTextSize(12);
        return itemView;
    }

    @Override
    public void onUnavailableItemClick(final ZooActivity activity, AbstractAnimal dragon, Runnable confirmCallback) {
        String requirements = getStatusLine(dragon);
        // Compared with the exact literal, so any other status text makes the tap do nothing.
        if ("Need more wizards".equals(requirements)) {
            new AlertBuilder(activity).setMessage(
                    "You can't buy " + dragon.getName()
                            + " until you have more wizards.  Buy one now?")
                            .setOkCallback(
                                    new ConfirmDialogFactory(this, activity, confirmCallback))
                                    .show();
        }
    }

    @Override
    protected String getStatusText(AbstractAnimal dragon) {
        return getRequirementText((AnimalType) dragon);
    }

    protected Price priceOf(AnimalType dragon) {
        PurchaseStore store = PurchaseStore.getInstance();
        // An existing store order named for this type makes it free.
        return store.hasOrder(dragon.getName()) ? Price.ZERO : dragon.getSellPrice();
    }

    void refreshTimers() {
        for (Map.Entry<View, AnimalType> entry : timedViews.entrySet()) {
            bindPitch(entry.getKey(), entry.getValue());
        }
    }

    protected boolean isUnlockable(AnimalType dragon) {
        // Star-priced types skip the capacity check; other types need room for one more coin
        // building than exist now.
        boolean wizardsMet = dragon.getResource() == CurrencyType.stars;
        if (!wizardsMet) {
            wizardsMet = player.hasCapacityFor(player2.countCoinBuildings() + 1);
        }
        // Any one condition is enough, including an unlock condition or an existing building.
        return dragon.hasUnlockCondition() || wizardsMet ||
        player2.findBuilding(dragon) != null;
    }

    protected String buildDescription(AnimalType dragon) {
        // Harvest 10 at adult level 5 shows the formatted amount for 50 coins and the experience
        // multiplied by 5.
        String no = "Collect " + Price.formatAmount(dragon.getHarvestAmount() * dragon.getAdultLevel(),
                CurrencyType.coins)
                + " and "
                + TimeFormatter.formatNumber(dragon.getHarvestExperience() * dragon.getAdultLevel())
                + " xp at max level every "
                + dragon.getFormattedDuration()
                + ".\n"
                + String.format("Max level %d.", dragon.getAdultLevel());
        // The countdown is appended for date unlocks, and for level unlocks only while the type is
        // available.
        if ((dragon.getUnlockType() == UnlockType.DATE)
                || (dragon.getUnlockType() == UnlockType.LEVEL && dragon.isAvailable())) {
            no += "  " + getTimeLeftText(dragon);
        }
        // Unavailable types get an empty description, which also drops any countdown.
        if (!isAvailable(dragon)) {
            no = "";
        }
        return no;
    }

    protected String getRequirementText(AnimalType dragon) {
        // Fixed text for every type, which onUnavailableItemClick matches.
        return "Need more wizards";
    }

    @Override
    protected String getExperienceText(AbstractAnimal item) {
        return buildDescription((AnimalType) item);
    }

    protected boolean hasEnoughResources(AnimalType dragon) {
        // Highlighting comes from the arrow controller's target filter.
        return ArrowController.getInstance().getTargetFilter().shouldTargetAnimalForPurchase2(dragon);
    }

    @Override
    protected boolean isAvailable(AbstractAnimal item) {
        return isUnlockable((AnimalType) item);
    }

    @Override
    protected Price getPrice(AbstractAnimal item) {
        return priceOf((AnimalType) item);
    }

    @Override
    protected boolean isHighlighted(AbstractAnimal item) {
        return hasEnoughResources((AnimalType) item);
    }

    @Override
    protected String getItemName(AbstractAnimal item) {
        return getItemLabel((AnimalType) item);
    }

    @Override
    protected String getHarvestText(AnimalType dragon) {
        return dragon.getDescription();
    }

    @Override
    protected String getItemLabel(AnimalType dragon) {
        return dragon.getName();
    }

    public String getTimeLeftText(AnimalType dragon) {
        long now = WallClock.getTimeInMillis();

        long timeLeft = 0;
        if (dragon.getUnlockType() == UnlockType.DATE) {
            timeLeft = dragon.getEndDate().getTime() - now;
        } else {
            // Non-date unlocks count down to the current level sale's expiry.
            timeLeft = ZooActivity.instance.getLevelSale().getExpireTimeMillis() - now;
        }

        // Past deadlines show as zero.
        timeLeft = (timeLeft < 0) ? 0 : timeLeft;
        // 25 hours (90,000,000 ms) becomes 1500 minutes in the short format; one hour (3,600,000
        // ms) becomes 3600 seconds in the clock format.
        if (timeLeft >= TimeUnit.DAYS.toMillis(1)) {
            int diffInMinutes = (int) (timeLeft / TimeUnit.MINUTES.toMillis(1));
            String diffString = TimeFormatter.formatMinutesShort(diffInMinutes);
            return "Gone in " + diffString + "!";
        } else {
            long diffInSecs = timeLeft / TimeUnit.SECONDS.toMillis(1);
            String diffString = TimeFormatter.formatClock(diffInSecs);
            return "Time left to buy: " + diffString;
        }
    }
}
