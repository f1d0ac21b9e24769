/*
 * Holds one battlebook set: its display images, unlock price, three rewards, entry requirements,
 * optional offer window and theme, plus the ordered battles appended after construction. A
 * registry builds each instance from one table row, and battles are then added through addBattle,
 * which numbers them in insertion order so that getBattle(i) and each battle's own index agree.
 * Image fields hold bare file names, and the path getters prefix the set-specific folder. getNames
 * gathers those paths together with the theme's and each battle's names into one list of the
 * assets the set needs.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.TextFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * This is a single set of battles.
 */
public class BattlebookSet2 implements NameListProvider {
    private String id;
    private String name;
    private int priority;
    private String tileImage;
    private String bigTileImage;
    private String rewardBadgeImage;
    private String flavorText;
    private Price unlockCost;
    private List<BattlebookReward> rewards;
    private long requiredExp;
    private Collection<String> prerequisiteBattles;
    private Collection<String> prerequisiteAchievements;
    private Collection<String> prerequisiteBattleSets;
    private boolean linearBattles;
    private String titleImage;
    private List<BattleDefinition> battles;
    private Date offerStartDate;
    private Date offerEndDate;
    private BattlebookTheme theme;
    /**
     * Counts the battles added so far, so it always equals battles.size() and supplies the next
     * index: the first battle gets 0, the second 1.
     */
    private int battleCount;
    
    
    public BattlebookSet2(String id, String name,
            Date offerStartDate, Date offerEndDate,
            int priority, boolean linearBattles,
            String tileImage, String bigTileImage, String rewardBadgeImage,
            String flavorText, Price unlockCost, List<BattlebookReward> rewards,
            long requiredExp,
            Collection<String> prerequisiteBattles,
            Collection<String> prerequisiteAchievements,
            Collection<String> prerequisiteBattleSets,
            String titleImage,
            BattlebookTheme theme) {
        // Battles start empty and are filled only through addBattle, so the count starts at zero
        // to match.
        this.battles = new ArrayList<BattleDefinition>();
        this.battleCount = 0;
        this.id = id;
        this.name = name;
        this.offerStartDate = offerStartDate;
        this.offerEndDate = offerEndDate;
        this.priority = priority;
        this.linearBattles = linearBattles;
        this.tileImage = tileImage;
        this.bigTileImage = bigTileImage;
        this.rewardBadgeImage = rewardBadgeImage;
        this.flavorText = flavorText;
        this.unlockCost = unlockCost;
        this.rewards = rewards;
        this.requiredExp = requiredExp;
        this.prerequisiteBattles = prerequisiteBattles;
        this.prerequisiteAchievements = prerequisiteAchievements;
        this.prerequisiteBattleSets = prerequisiteBattleSets;
        this.titleImage  = titleImage;
        this.theme = theme;
    }


    /**
     * Chooses between the two set-specific tile paths; callers should check isFeatured first,
     * since the big path is built even when no big image is configured.
     */
    public String getCardImage(boolean bigTileImage) {
        return bigTileImage ? getBigTileImagePath(): getTileImagePath();
    }


    /**
     * The index is the insertion position assigned by addBattle; an index outside
     * 0..getBattleCount()-1 makes ArrayList throw IndexOutOfBoundsException.
     */
    public BattleDefinition getBattle(int index) {
        return battles.get(index);
    }
    
    
    public void addBattle(BattleDefinition battle) {
        battles.add(battle);
        // The index is set from the count before it is incremented, so a battle's index equals its
        // position in the list.
        battle.setIndex(battleCount);
        battleCount++;
    }
    
    
    @Override
    public List<String> getNames() {
        // Theme names come first, then the set's own images, then each battle's names in battle
        // order.
        List<String> names = new LinkedList<String>();
        names.addAll(getTheme().getNames());
        // The big tile path is listed only when a big image name is set, while the tile, icon and
        // title paths are always listed.
        if (! TextFormatter.isBlank(bigTileImage)) {
            names.add(getBigTileImagePath());
        }
        names.add(getTileImagePath());
        names.add(getIconPath());
        names.add(getTitleImagePath());
        for (BattleDefinition battle : getBattles()) {
            names.addAll(battle.getNames());
        }
        return names;
    }
    
    
    public String getId() {
        return id;
    }


    public String getName() {
        return name;
    }
    
    
    public int getPriority() {
        return priority;
    }


    public String getDescription() {
        return flavorText;
    }


    public long getRequiredExp() {
        return requiredExp;
    }

    /** The player level that reaches the required experience. */
    public int getRequiredLevel() {
        return ExperienceTable.getInstance().getLevelForExperience(requiredExp);
    }


    public List<BattleDefinition> getBattles() {
        return battles;
    }


    public boolean isFeatured() {
        // Featured means the big tile name is non-null and non-empty.
        return bigTileImage != null && bigTileImage.length() > 0;
    }

    
    public Date getOfferStartDate() {
        return offerStartDate;
    }

    
    public Date getOfferEndDate() {
        return offerEndDate;
    }

    
    public boolean isLinearBattles() {
        return linearBattles;
    }

    public int getBattleCount() {
        return battleCount;
    }
    
    public int getTotalRelics() {
        // Each battle accounts for three relics, so a set of 4 battles gives 12.
        return getBattleCount() * 3;
    }
    
    public Price getPrice() {
        return unlockCost;
    }

    public List<BattlebookReward> getRewards() {
        // A read-only view over the stored list, so callers can't add or remove rewards through
        // it.
        return Collections.unmodifiableList(rewards);
    }
    
    public Collection<String> getPrerequisiteBattles() {
        return prerequisiteBattles;
    }

    public Collection<String> getPrerequisiteAchievements() {
        return prerequisiteAchievements;
    }

    public Collection<String> getPrerequisiteBattleSets() {
        return prerequisiteBattleSets;
    }
    
    public boolean isAvailableNow() {
        long now = WallClock.getTimeInMillis();
        // With no complete offer window the set counts as available. Otherwise both bounds are
        // exclusive, so at exactly the start or end millisecond the set is not available.
        return !hasOfferDates()
                || (now > getOfferStartDate().getTime() && now < getOfferEndDate().getTime());
    }

    public String getBigTileImagePath() {
        // Built by plain concatenation, so a null name yields a path ending in "null".
        return "Battlebook/SetSpecific/"+this.bigTileImage;
    }
    
    public String getTileImagePath() {
        return "Battlebook/SetSpecific/"+this.tileImage;
    }
    
    public String getIconPath() {
        return "Battlebook/SetSpecific/"+this.rewardBadgeImage;
    }
    
    public String getTitleImagePath() {
        return "Battlebook/SetSpecific/"+this.titleImage;
    }

    public BattlebookTheme getTheme() {
        return theme;
    }


    public boolean hasOfferDates() {
        // Both dates must be present; a single date on its own is treated as no window.
        return offerEndDate != null && offerStartDate != null;
    }

}
