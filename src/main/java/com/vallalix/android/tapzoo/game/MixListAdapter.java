/*
 * Adapts the dragon list for mixing: it filters the given animals down to the ones that can be
 * mixed and overrides the item text and count hooks to describe mixing instead of buying. With a
 * mix target, only siblings of the target stay, and most texts describe the child that
 * CrossbreedingTable gives for that animal with the target. With no target, the list holds every
 * animal that passes MixableFilter, and the texts name the partners whose children the player
 * still lacks. Counts come from the inherited rules object, which is asked how many of an animal
 * exist and whether one is under construction.
 */
package com.vallalix.android.tapzoo.game;

import android.view.LayoutInflater;
import android.view.View;

import com.google.common.collect.Collections2;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.dialog.AnimalPurchaseDialog;
import com.vallalix.android.tapzoo.dialog.ItemListAdapter2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Handles the mix functionality of the dragon book.
 * 
 */
public class MixListAdapter extends ItemListAdapter2 {

    private final PlayerData player;

    /**
     * May be null, meaning no partner is chosen; findMixPartner and several text hooks branch on
     * it.
     */
    private final AnimalType mixTarget;


    public MixListAdapter(List<AnimalType> animals, LayoutInflater inflater,
            PlayerData player, GameGrid grid, AchievementManager achievementManager,
            Comparator<AnimalType> comparator,
            AnimalType mixTarget) {
        // The list must be built before super runs, so buildMixList is static and receives its
        // inputs as parameters rather than reading fields.
        super(buildMixList(animals, mixTarget, player, achievementManager, grid), inflater,
                player, grid, comparator);

        this.player = player;
        this.mixTarget = mixTarget;
    }
    
    private boolean hasMixableCounterpart(AnimalType animal) {
        AnimalType mixCounterpart = findMixPartner(animal);
        // True only when a target is set and at least one of the child of this animal and the
        // target already exists.
        return mixCounterpart != null && getTypeCount(mixCounterpart) >= 1;
    }

    private AnimalType findMixPartner(AnimalType animal) {
        return this.mixTarget == null ? null
                : CrossbreedingTable.getInstance().getProgeny(animal, this.mixTarget);
    }
    
    private static List<AnimalType> buildMixList(List<AnimalType> animals,
            AnimalType mixTarget, PlayerData player,
            AchievementManager achievementManager, GameGrid grid) {

        // Collections2.filter returns a live view; it is copied into a new list below, so the
        // result no longer follows the input.
        Collection<AnimalType> filtered = Collections2.filter(animals,
                new MixableFilter(achievementManager, grid, mixTarget, player));

        List<AnimalType> filteredPlusTarget;
        // Without a target, every filtered animal is kept. With one, only siblings of the target
        // are kept: if A, B and C pass the filter and only B is a sibling, the list is [B].
        if (mixTarget == null) {
            filteredPlusTarget = new ArrayList<AnimalType>(filtered);
        } else {
            filteredPlusTarget = new ArrayList<AnimalType>();

            for (AnimalType crossBreedOption : filtered) {
                if (crossBreedOption.isSiblingOf(mixTarget)) {
                    filteredPlusTarget.add(crossBreedOption);
                }
            }
        }

        return filteredPlusTarget;
    }

    
    static boolean isMixBlocked(AnimalType animal,
            AchievementManager achievementManager) {
        // Blocked means the animal is visible in the shop but not yet unlocked; animals hidden
        // from the shop are never blocked here.
        return animal.isVisibleInShop() && ! achievementManager.isUnlocked(animal);
    }

    
    private boolean hasNoMixTarget() {
        return this.mixTarget == null;
    }


    protected int getTypeCount(AnimalType animal) {
        return this.rules.countByItem(animal);
    }


    /**
     * @return text describing the possible mix options for the passed in
     *         animal.
     */
    public String describeMixOptions(AnimalType animal) {
        StringBuilder mixOptions = new StringBuilder(100);
        mixOptions.append("Mix with ");
        List<AnimalType> possibleAnimals = CrossbreedingTable.getInstance()
                .getPartners(animal);
        List<AnimalType> unobtainedAnimals = new ArrayList<AnimalType>();
        // Keeps only the partners whose child with this animal is not yet among the rules' items.
        for (AnimalType someAnimal : possibleAnimals) {
            AnimalType mixedChild = CrossbreedingTable.getInstance()
                    .getProgeny(someAnimal, animal);
            if (!this.rules.containsItem(mixedChild)) {
                unobtainedAnimals.add(someAnimal);
            }
        }

        for (int i = 0; i < unobtainedAnimals.size(); i++) {
            AnimalType partnerAnimal = unobtainedAnimals.get(i);
            // Joins the names as "A", "A or B", "A, B or C": the last of two or more gets " or "
            // and any other later name gets ", ". With no unobtained partners, the text is just
            // "Mix with ".
            if (i > 0 && i == unobtainedAnimals.size() - 1) {
                mixOptions.append(" or ");
            } else if (i != 0) {
                mixOptions.append(", ");
            }

            mixOptions.append(partnerAnimal.getName());
        }
        return mixOptions.toString();
    }

    
    @Override
    public void onUnavailableItemClick(ZooActivity context, AbstractAnimal mixParent, Runnable actionIfPurchase) {
        String statusText = getStatusLine(mixParent);
        // Matches the exact text getMixHint returns for an animal the player lacks; only then does
        // the purchase dialog open for that animal.
        if ("Need 1 to mix. Tap to go to dragons menu".equals(statusText)) {
            AnimalPurchaseDialog dialog = new AnimalPurchaseDialog(context, actionIfPurchase, (AnimalType) mixParent, null);
            dialog.show();
        }
    }
    

    @Override
    protected void bindPrice(AbstractAnimal animal, View convertView) {
        // Don't show price.
    }
    
    
    @Override
    protected String getStatusText(AbstractAnimal animal) {
        return getMixHint((AnimalType) animal);
    }


    @Override
    protected String getMaxOwnedText(AbstractAnimal animal) {
        return getCannotMixMessage((AnimalType) animal);
    }


    @Override
    protected int getMaxCount(AbstractAnimal animal) {
        return getMixCapacity((AnimalType) animal);
    }


    protected boolean isMixable(AnimalType animal) {
        // Requires the player's level to be met and the animal to be under construction, with no
        // child from this animal and the target already counted.
        return this.player.meetsLevel(animal) && this.rules.isUnderConstruction(animal)
                && !hasMixableCounterpart(animal);
    }
    
    
    @Override
    protected int getOwnedCount(AbstractAnimal animal) {
        return getMixProgress((AnimalType) animal);
    }
    
    
    protected String getMixDescription(AnimalType animal) {
        String mixDescription;
        // With a target and the animal under construction, this describes the child. A start count
        // of 1 reads "Gives a max level 5", while start 2 with adult level 5 reads "Gives a level
        // 2 of 5". The text then adds the first collectable element name and " dragon".
        if (!hasNoMixTarget() && this.rules.isUnderConstruction(animal)) {
            AnimalType mixedChildAnimal = CrossbreedingTable.getInstance().getProgeny(animal, this.mixTarget);
            int maxLevel = mixedChildAnimal.getAdultLevel();
            int startLevel = mixedChildAnimal.getStartCount();
            mixDescription = (startLevel == 1) ? "Gives a max level " + maxLevel
                    : "Gives a level " + startLevel + " of " + maxLevel;
            List<ElementType> elements = mixedChildAnimal.getCollectables();
            // Only the first collectable element is named. A null or empty list names none.
            mixDescription += (elements == null || elements.isEmpty() || elements.get(0) == null) ? ""
                    : " "
                            + elements.get(0).getName().toLowerCase();
            mixDescription += " dragon";

        } else {
            mixDescription = describeMixOptions(animal);
        }
        return mixDescription;
    }
    
    
    
    protected String getMixHint(AnimalType animal) {
        // An animal the rules already contain is told to finish hatching; otherwise the player
        // needs one, which is the text onUnavailableItemClick matches.
        String mixHint = (this.rules.containsItem(animal)) ? "Finish hatching to mix"
                : "Need 1 to mix. Tap to go to dragons menu";
        return mixHint;
    }
    
    
    @Override
    protected String getExperienceText(AbstractAnimal animal) {
        return getMixDescription((AnimalType) animal);
    }
    
    
    @Override
    protected boolean grantsExperience(AbstractAnimal item) {
        return isMixable((AnimalType) item);
    }

    
    protected String getCannotMixMessage(AnimalType animal) {
        // Names the child from this animal and the target, so a target must be set, because
        // findMixPartner returns null without one.
        return "Can't mix another " + findMixPartner(animal).getDisplayNameOrHidden(this.rules) + ".";
    }

    
    protected int getMixProgress(AnimalType animal) {
        AnimalType mixResult = findMixPartner(animal);
        // Progress is the total count of the child, or 0 without a target. With capacity fixed at
        // 1, any existing child fills it.
        return mixResult == null ? 0 : mixResult.getTotalCount(this.rules, this.player);
    }


    protected int getMixCapacity(AnimalType animal) {
        return 1;
    }


    @Override
    protected int countOwned(AbstractAnimal item) {
        return getTypeCount((AnimalType) item);
    }


    @Override
    protected String getHarvestText(AnimalType item) {
        // Empty when no target is set; otherwise the child's price is shown as the experience
        // earned.
        String result = "";
        if (isHarvestTextVisible(item)) {
            result = "Earn "
                    + CrossbreedingTable.getInstance()
                            .getProgeny(item, this.mixTarget).getPrice()
                    + " experience from mixing";
        }
        return result;
    }


    @Override
    protected boolean isHarvestTextVisible(AnimalType animal) {
        return !hasNoMixTarget();
    }
    

}
