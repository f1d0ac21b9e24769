/*
 * Loads every battlebook set from a CSV table, one set per row, and keeps them keyed by set id.
 * parseSet turns each row into a BattlebookSet2: it parses the dates, converts a level plus extra
 * points into total experience, splits the prerequisite id lists, decodes three colon-separated
 * rewards and resolves the theme through the theme registry. Each built set is then registered.
 * The default instance reads the bundled table on the first getInstance call, which in turn calls
 * the theme and experience singletons and, depending on reward type, the animal or object catalog.
 * No battles are read here, so every set starts with none.
 */
package com.vallalix.android.tapzoo.game;

import java.io.Reader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.StringUtils;
import com.vallalix.android.tapzoo.util.TimeFormatter;

/**
 * Provides all of the 'battlebook' sets.
 */
public class BattlebookSetRegistry {

    /**
     * Keyed by set id; a later row with the same id replaces the earlier one.
     */
    Map<String, BattlebookSet2> sets = new HashMap<String, BattlebookSet2>();

    public BattlebookSetRegistry() {
        this(ImageLoader.getInstance().openReader(
                "Parameters/BattlebookSets.csv"));
    }

    /**
     * All reading happens in the constructor, so any row that fails to parse makes construction
     * fail.
     */
    public BattlebookSetRegistry(Reader table) {
        loadSets(table);
    }
    
    private void loadSets(Reader table) {
        for (CsvRow row : new CsvTable(table).getRows()) {
            register(parseSet(row));
        }
    }
    
    
    private BattlebookTheme lookupTheme(String themeId) {
        return BattlebookThemeRegistry.getInstance().getTheme(themeId, false);
    }
    
    
    /**
     * Null or empty input gives a shared empty set. Otherwise the ids from StringUtils.splitDash
     * go into a HashSet, which drops duplicates.
     */
    private Collection<String> parseIdSet(String csvValues) {
        return (csvValues==null || csvValues.length()<=0)
            ? Collections.<String>emptySet()
            : new HashSet<String>(StringUtils.splitDash(csvValues));
    }
    
    
    /**
     * Adds the extra points to the experience for the level. For example, if level 5 needs 1000
     * and requiredExpPastLevel is 250, the result is 1250.
     */
    private long computeRequiredExp(int requiredLevel, int requiredExpPastLevel) {
        return ExperienceTable.getInstance().getExperience(requiredLevel) + requiredExpPastLevel;
    }
    
    
    /**
     * Text columns escape line breaks as backslash followed by n, and replace turns them into real
     * newlines. The unlock cost is always priced in stars, and exactly three reward columns are
     * read.
     */
    private BattlebookSet2 parseSet(CsvRow row) {
        BattlebookSet2 result = new BattlebookSet2(
                row.getString("setId"),
                row.getString("setName"),
                
                TimeFormatter.parseDate(row.getString("offerStartDate")),
                TimeFormatter.parseDate(row.getString("offerEndDate")),
                
                row.getInt("priority"),
                row.getBoolean("linearBattles"),
                
                row.getString("tileImage"),
                row.getString("bigTileImage"),
                row.getString("rewardBadgeImage"),
                row.getString("flavorText").replace("\\n", "\n"),
              
                new Price(row.getInt("unlockCost"), CurrencyType.stars),
                Arrays.asList(
                        parseReward(row.getString("reward1"), row.getString("rewardDetailsText1").replace("\\n", "\n")),
                        parseReward(row.getString("reward2"), row.getString("rewardDetailsText2").replace("\\n", "\n")),
                        parseReward(row.getString("reward3"), row.getString("rewardDetailsText3").replace("\\n", "\n"))),
                
                computeRequiredExp(
                        row.getInt("requiredLevel"),
                        row.getInt("requiredExpPastLevel")),
                parseIdSet(row.getString("prerequisiteBattles")),
                parseIdSet(row.getString("prerequisiteAchievements")),
                parseIdSet(row.getString("prerequisiteBattleSets")),
                row.getString("titleImage"),
                lookupTheme(row.getString("themeId"))
                );
    
        return result;
    }


    private static BattlebookSetRegistry instance;
    /**
     * Built lazily on the first call; synchronized so that concurrent first calls create only one
     * instance.
     */
    public static synchronized BattlebookSetRegistry getInstance() {
        if (instance == null) {
            instance = new BattlebookSetRegistry();
        }
        return instance;
    }

    
    /**
     * The reward string is colon-separated with the type first, and the type match ignores case.
     * "gold:500" gives 500 coins, the coins-and-stars types read coins and then stars, "animal",
     * "dragon" and "object" look up an id, and any other type falls back to 100 coins. A missing
     * field throws IndexOutOfBoundsException, and a non-numeric amount throws
     * NumberFormatException.
     */
    private BattlebookReward parseReward(String encodedReward, String overrideText) {
        BattlebookReward result = null;
        List<String> rewardInfo = StringUtils.splitColon(encodedReward);
        String rewardType = rewardInfo.get(0).toLowerCase();
        if (rewardType.equals("coins") || rewardType.equals("gold")) {
            result = new GoldReward(new Price(Integer.parseInt(rewardInfo.get(1)), CurrencyType.coins),
                    overrideText);
        } else if (rewardType.equals("coinsandstars") || rewardType.equals("goldandjewels")) {
            result = new JewelAndGoldReward(
                    new Price(Integer.parseInt(rewardInfo.get(1)), CurrencyType.coins),
                    new Price(Integer.parseInt(rewardInfo.get(2)), CurrencyType.stars), overrideText);
        } else if (rewardType.equals("animal") || rewardType.equals("dragon")) {
            result = new BattleItemReward(
                    AnimalTypeRegistry.getInstance().getAnimalType(rewardInfo.get(1),
                            false), overrideText);
        } else if (rewardType.equals("object")) {
            result = new CardReward(
                    GameObjectCatalog.getInstance().findObject(rewardInfo.get(1), false), overrideText);
        } else {
            result = new GoldReward(new Price(100, CurrencyType.coins),
                    overrideText);
        }
        return result;
    }
    

    protected void register(BattlebookSet2 set) {
        this.sets.put(set.getId(), set);
    }


    public Collection<BattlebookSet2> getSets() {
        // A read-only view of the map's values, in HashMap order rather than by the priority
        // column.
        return Collections.unmodifiableCollection(this.sets.values());
    }


    public BattlebookSet2 getSet(String id2, boolean isNullOk) {
        // Delegates to StringUtils.getRequired under the label "battlebookSetTypes"; isNullOk
        // chooses whether a missing id is allowed.
        return StringUtils.getRequired("battlebookSetTypes", sets,
                id2, isNullOk);
    }

    
}
