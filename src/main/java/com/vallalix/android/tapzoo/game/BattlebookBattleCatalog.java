/*
 * Builds a lookup of battle definitions from a CSV table, with one BattleDefinition per row keyed
 * by its battle id. Small parsers turn each row's text columns into objects. Dash-separated mod
 * words become BattleRules, colon-split requirement tokens become BattleRestrictions, and up to
 * three star columns become Challenge objects. Item, element, set and theme ids are resolved
 * through their registries with required=false. getInstance lazily builds a shared catalog from
 * the bundled CSV, opened through ImageLoader, and the Reader constructor parses any other source.
 * Battles live in a HashMap, so a later row with the same id replaces an earlier one.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.GameUtils;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.StringUtils;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The index of every Battlebook battle
 */
public class BattlebookBattleCatalog {
    private static final String BATTLEBOOK_BATTLES = "Parameters/BattlebookBattles.csv";
    /**
     * Created lazily by getInstance, which is synchronized on the class.
     */
    private static BattlebookBattleCatalog instance;
    /**
     * Maps battle ids to battles
     */
    Map<String, BattleDefinition> battlesById = new HashMap<String, BattleDefinition>();

    public BattlebookBattleCatalog() {
        this(ImageLoader.getInstance().openReader(BATTLEBOOK_BATTLES));
    }
    
    public BattlebookBattleCatalog(Reader in) {
        loadBattles(in);
    }
    
    private BattleTheme parseTheme(String themeId) {
        return BattleThemes.getInstance().getTheme(themeId, false);
    }
    
    /**
     * Each dash-separated name is looked up with required=false and added exactly as returned, so
     * the list keeps CSV order and holds one entry per name.
     */
    private List<AnimalType> parseRecommendedItems(String line) {
        List<AnimalType> recommended = new ArrayList<AnimalType>(3);
        for (String itemName : StringUtils.splitDash(line)) {
            AnimalType dragon = findItem(itemName);
            recommended.add(dragon);
        }
        return recommended;
    }

    /**
     * Return a BattleRules from the specified string, which is a
     * dash-separated set of enumeration names.
     */
    public static BattleRules parseMods(String line) {
        BattleRules rules = new BattleRules();
        String allBonuses = line;
        // Words are matched case-sensitively and unknown words are ignored; for example,
        // "HideLevel-Foo" sets only the hidden-level flag.
        for (String word : StringUtils.splitDash(allBonuses)) {
            if ("HideElement".equals(word)) {
                rules.setTrollElementHidden(true);
            }
            else if ("HideLevel".equals(word)) {
                rules.setTrollLevelHidden(true);
            }
            else if ("NoBattleBonus".equals(word)) {
                rules.setNoBattleBonuses(true);
            }
            else if ("NoElementBonus".equals(word)) {
                rules.setNoElementBonuses(true);
            }
            else if ("NoLevelBonus".equals(word)) {
                rules.setNoLevelBonuses(true);
            }
        }
        return rules;
    }
    
    private BattleRestrictions parseRequirements(String line) {
        BattleRestrictions rules = new BattleRestrictions();
        Set<String> namedDragons = new HashSet<String>();
        // Field 1 of each colon-split token picks the rule. Level reads field 2 as a string and
        // field 3 as an int, Element reads field 2 as a pipe-separated element list, and Name
        // collects field 2. Tokens of any other type are skipped.
        for (String bonus : StringUtils.splitDash(line)) {
            List<String> parts = StringUtils.splitColon(bonus);
            String type = parts.get(1);
            // NoDupElement is passed to setFinalRule instead of addRule, so it is held apart from
            // the ordinary rules.
            if (type.equals("NoDupElement")) {
                rules.setFinalRule(new NoDuplicateRule());
                continue;
            }
            if (type.equals("LevelOdd")) {
                rules.addRule(new OddLevelRule());
                continue;
            }
            if (type.equals("LevelEven")) {
                rules.addRule(new EvenLevelRule());
                continue;
            }
            if (type.equals("Level")) {
                rules.addRule(new LevelRule(Integer.parseInt(parts.get(3)), parts.get(2)));
                continue;
            }
            if (type.equals("Element")) {
                List<String> elements = StringUtils.splitPipe(parts.get(2));
                rules.addRule(new ElementRule(findElements(elements)));
                continue;
            }
            if (type.equals("Name")) {
                namedDragons.add(parts.get(2));
                continue;
            }
        }
        // Names from every Name token merge into a single SpecificDragonsRule; the HashSet drops
        // repeated names and does not keep their order.
        if (!namedDragons.isEmpty()) {
            rules.addRule(new SpecificDragonsRule(namedDragons));
        }
        return rules;
    }

    /**
     * Field 0 picks the challenge type, ignoring case; for example, "DragonLevelMin:3" yields
     * WinWithMinLevelChallenge(3). Any exception during parsing, such as a missing field or a bad
     * number, is reported and yields a MysteryChallenge. Text that matches no branch falls through
     * to the report after the try and also yields a MysteryChallenge, so this method never returns
     * null.
     */
    private Challenge parseMastery(String masteryText) {
        try {
            List<String> fields = StringUtils.splitColon(masteryText);
            String type = fields.get(0);
            if (type.equalsIgnoreCase("UseDragons")) {
                int minCount = Integer.parseInt(fields.get(1));
                List<AnimalType> dragons =  new ArrayList<AnimalType>(fields.size() - 1);
                for (String stringId : StringUtils.splitDash(fields.get(2))) {
                    dragons.add(findItem(stringId));
                }
                return new WinWithDragonNamesChallenge(minCount, dragons);
            }
            if (type.equalsIgnoreCase("DragonElement")) {
                // Only "All", in any case, sets inPlay to true; every other value gives false.
                boolean inPlay = fields.get(1).equalsIgnoreCase("All");
                List<String> stringIds = StringUtils.splitDash(fields.get(2));
                List<ElementType> inPlayElements = findElements(stringIds);
                return new DragonListChallenge(inPlayElements, inPlay);
            }
            if (type.equalsIgnoreCase("DragonLevelMin")) {
                int level = Integer.parseInt(fields.get(1));
                return new WinWithMinLevelChallenge(level);
            }
            if (type.equalsIgnoreCase("Bonus")) {
                String bonus = fields.get(1);
                if (bonus.equalsIgnoreCase("OneOfEach")) {
                    return new GetAllBonusTypesChallenge();
                }
                else if (bonus.equalsIgnoreCase("AllWinsHave")) {
                    String count = fields.get(2);
                    // "Two" is checked before GroupingMode.parse, so it gets its own challenge
                    // class.
                    if (count.equalsIgnoreCase("Two")) {
                        return new AllWinsWithTwoBonusesChallenge();
                    }
                    return new AllWinsWithBonusChallenge(GroupingMode.parse(count));
                }
                else if (bonus.equalsIgnoreCase("Twice")) {
                    return new GetBonusTwiceChallenge(GroupingMode.parse(fields.get(2)));
                }
            }
            else {
                if (type.equalsIgnoreCase("Lose")) {
                    return new LoseExactRoundsChallenge(Integer.parseInt(fields.get(1)));
                }
                if (type.equalsIgnoreCase("Win")) {
                    return new WinBattleGoal();
                }
            }
        }
        catch (Throwable e) {
            ErrorReporter.reportThrowable(e);
            return new MysteryChallenge();
        }
        ErrorReporter.report(new ContinuableException(
                "There was an error in parsing this mastery " + masteryText));
        return new MysteryChallenge();
    }
    
    private AnimalType findItem(String stringId) {
        AnimalTypeRegistry items = AnimalTypeRegistry.getInstance();
        return items.getAnimalType(stringId, false);
    }
    
    private ElementType findElement(String stringId) {
        ElementTypeRegistry elements = ElementTypeRegistry.getInstance();
        return elements.findElement(stringId, false);
    }

    /**
     * Rows are parsed and added in table order, and an exception from any row propagates out of
     * the constructor.
     */
    private void loadBattles(Reader in) {
        CsvTable table = new CsvTable(in);
        for (CsvRow row : table.getRows()) {
            BattleDefinition battle = parseBattle(row);
            addBattle(battle);
        }
    }

    private BattleDefinition parseBattle(com.vallalix.android.tapzoo.util.CsvRow row) {
        BattlebookSetRegistry sets = BattlebookSetRegistry.getInstance();
        BattlebookSet2 set = sets.getSet(row.getString("setId"), false);
        // battleBonusPercent is stored as a fraction, so 25 becomes 25 / 100f = 0.25.
        return new BattleDefinition(set, row.getString("battleId"),
                row.getString("enemyAvatar"), row.getInt("enemyLevel"),
                GameUtils.parseItemBag(row.getString("elements")),
                row.getInt("coinReward"), row.getInt("battlePointReward"),
                row.getInt("battleBonusPercent") / 100f, row.getString("battleImage"),
                row.getString("thumbnailImage"), parseMods(row.getString("mods")),
                parseRequirements(row.getString("requirements")),
                parseStars(row.getString("star1"), row.getString("star2"), row.getString("star3")),
                parseRecommendedItems(row.getString("recommended")),
                parseTheme(row.getString("themeId")));
    }

    /**
     * Because the method is synchronized, concurrent first calls build the catalog only once; that
     * first call reads and parses the whole CSV.
     */
    public static synchronized BattlebookBattleCatalog getInstance() {
        if (instance == null) {
            instance = new BattlebookBattleCatalog();
        }
        return instance;
    }
    
    private List<ElementType> findElements(List<String> stringIds) {
        List<ElementType> inPlayElements = new ArrayList<ElementType>(stringIds.size());
        for (String stringId : stringIds) {
            ElementType element = findElement(stringId);
            inPlayElements.add(element);
        }
        return inPlayElements;
    }
    
    /**
     * Null or empty star columns are skipped, so the list has zero to three entries. A gap shifts
     * later stars: with star2 empty, star3 lands at index 1.
     */
    public List<Challenge> parseStars(String star1, String star2, String star3) {
        List<Challenge> masteries = new ArrayList<Challenge>();
        
        if (star1 != null && star1.length() > 0) {
            Challenge mastery = parseMastery(star1);
            masteries.add(mastery);
        }
        if (star2 != null && star2.length() > 0) {
            Challenge mastery = parseMastery(star2);
            masteries.add(mastery);
        }
        if (star3 != null && star3.length() > 0) {
            Challenge mastery = parseMastery(star3);
            masteries.add(mastery);
        }
        
        return masteries;
    }

    /**
     * put replaces any battle already stored under the same id.
     */
    protected void addBattle(BattleDefinition battle) {
        battlesById.put(battle.getId(), battle);
    }

    public BattleDefinition getBattle(String id, boolean required) {
        // Lookup and missing-id handling are left to StringUtils.getRequired, with required passed
        // through.
        return StringUtils.getRequired("battlebookBattleTypes", battlesById, id, required);
    }

    /**
     * The view is read-only; it follows the HashMap's order, not the CSV order.
     */
    public Collection<BattleDefinition> getBattles() {
        return Collections.unmodifiableCollection(battlesById.values());
    }
}
