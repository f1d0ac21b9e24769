/*
 * Builds the achievement definitions once, lazily, from three CSV tables read in a fixed order,
 * and serves them by id or as a list. Each non-empty row becomes a definition whose prerequisites,
 * requirements and rewards columns are parsed from dash-separated tokens of the form
 * "param:value". Rewards carry exp, coins, unlock lists, and brace-wrapped give, remove and
 * SailAway entries. A later row with an id already seen replaces the earlier one in the id map,
 * but both stay in the list.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageLoader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registry of achievement definitions loaded from the achievement CSV files.
 */
public class AchievementRegistry {
    /**
     * Captures the text after "{name:" up to the next comma or closing brace, so "{name:Lion,x:2}"
     * yields "Lion".
     */
    private static final Pattern NAME_PATTERN = Pattern
            .compile("\\{name:([^,}]+)[,}]");
    /**
     * Matches whole tokens such as "l12": a lowercase l followed only by digits.
     */
    private static final Pattern LEVEL_PATTERN = Pattern.compile("^l[0-9]+$");
    private static AchievementRegistry instance;

    /**
     * All definitions in file and row order, duplicates included.
     */
    private final List<AchievementDefinition> achievements = new ArrayList<AchievementDefinition>();
    private final HashMap<String, AchievementDefinition> achievementsById = new HashMap<String, AchievementDefinition>();

    AchievementRegistry() {
        // Files load in this order, which fixes the list order and decides which definition wins a
        // duplicate id.
        loadCsv(ImageLoader.getInstance().openReader("Parameters/Achievements2.csv"));
        loadCsv(ImageLoader.getInstance().openReader("Parameters/AchievementsTut.csv"));
        loadCsv(ImageLoader.getInstance().openReader("Parameters/Achievements3.csv"));
    }

    private void loadCsv(Reader reader) {
        CsvTable table = new CsvTable();
        table.readFrom(reader);
        for (CsvRow row : table.getRows()) {
            String name = row.getString("name");
            // Ignore empty rows.
            if (name.trim().length() == 0) continue;
            AchievementDefinition a = createAchievement(row);
            achievements.add(a);
            achievementsById.put(a.getId(), a);
        }
    }

    private String getSailAwayValue(String rewards) {
        // SailAway and remove tokens yield only the name inside their braces, or null when the
        // token is absent or has no name field.
        String rawValue = findParam(rewards, "SailAway");
        return rawValue == null ? null : extractName(rawValue);
    }

    private String getRemoveValue(String rewards) {
        String rawValue = findParam(rewards, "remove");
        return rawValue == null ? null : extractName(rawValue);
    }

    private String extractName(String rawValue) {
        Matcher matcher = NAME_PATTERN.matcher(rawValue);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Synchronized so concurrent first calls build only one registry.
     */
    public static synchronized AchievementRegistry getInstance() {
        if (instance == null) {
            instance = new AchievementRegistry();
        }
        return instance;
    }

    private long parseLongParam(String rewards, String param) {
        String value = findParam(rewards, param);
        // Absent params give 0; a non-numeric value throws NumberFormatException.
        return value == null ? 0 : Long.parseLong(value);
    }

    private String findParam(String rewards, String param) {
        // Splits on "-" and returns the text after the first token starting with "param:", so
        // "exp:50-coins:200" with "coins" gives "200". Values cannot contain a dash, which is why
        // give coordinates write negatives with "_".
        String prefix = param + ":";
        for (String part : rewards.split("-")) {
            if (part.startsWith(prefix)) {
                return part.substring(prefix.length());
            }
        }
        return null;
    }

    private List<String> parseListParam(String rewards, String param) {
        // Like findParam but gathers every match, so "unlock:A-unlock:B" gives [A, B]; returns
        // null rather than an empty list when nothing matches.
        String prefix = param + ":";
        List<String> results = Lists.newArrayList();
        for (String part : rewards.split("-")) {
            if (part.startsWith(prefix)) {
                results.add(part.substring(prefix.length()));
            }
        }
        return results.isEmpty() ? null : results;
    }

    private boolean isStyleEight(int style) {
        // Only the value 8 gives true; every other style gives false.
        return style == 8;
    }

    protected AchievementDefinition createAchievement(CsvRow row) {
        String prerequisites = row.getString("prerequisites");
        String rewards = row.getString("rewards");
        // Maps CSV columns to the constructor arguments in order; an invisible column equal to
        // exactly 1 gives true, any other value false.
        return new AchievementDefinition(row.getString("identifier"), row
                .getString("name"), row.getString("description"),
                parseLevel(prerequisites), parseTutorialFlag(prerequisites),
                parseTypes(prerequisites), parseRequirements(row
                        .getString("requirements")), parseExp(rewards),
                parseCoins(rewards), parseUnlocks(rewards), parseGive(rewards),
                getRemoveValue(rewards), row.getInt("priority"), row
                        .getString("activeIcon"), row
                        .getString("newDockIcon"), row
                        .getString("completedIcon"), row
                        .getString("completionDescription"), row
                        .getString("completionTitle"), row
                        .getString("completionImage"), row
                        .getString("initTitle"),
                row.getString("initMessage"), row.getString("initImage"),
                isStyleEight(row.getInt("completionStyle")),
                row.getInt("invisible") == 1, getSailAwayValue(rewards), row
                        .getString("arrowTo"), row
                        .getString("dateOfStartOffer"), row
                        .getString("dateOfEndOffer"));
    }

    public AchievementDefinition getById(String id) {
        return achievementsById.get(id);
    }

    public PurchaseSource parseGive(String rewards) {
        String giveParam = findParam(rewards, "give");
        if (giveParam != null) {
            // The give value is expected as "{name:N,x:X,y:Y}": the outer braces are stripped by
            // position, then the rest is split on commas and colons. Negatives are written with
            // "_", so "x:_3" parses as -3, and a missing x or y stays 0.
            String[] buildingParams = giveParam.substring(1,
                    giveParam.length() - 1).split(",");
            String name = null;
            int x = 0, y = 0;
            for (String param : buildingParams) {
                String[] parts = param.split(":");
                if (parts[0].equals("name")) {
                    name = parts[1];
                } else if (parts[0].equals("x")) {
                    x = Integer.parseInt(parts[1].replace("_", "-"));
                } else if (parts[0].equals("y")) {
                    y = Integer.parseInt(parts[1].replace("_", "-"));
                }
            }
            GridPoint source = new GridPoint(x, y);
            GameObjectCatalog catalog = GameObjectCatalog.getInstance();
            // The name is looked up first as a building, then as a boat type; a name matching
            // neither gives null.
            Building buildingType = catalog.findObject(name, true);
            if (buildingType != null) {
                return new PurchaseSource(buildingType, source);
            }
            BoatType boatType = BoatTypeRegistry.getInstance().getBoatType(
                    name, true);
            if (boatType != null) {
                return new PurchaseSource(boatType, source);
            }
        }
        return null;
    }

    protected List<String> parseUnlocks(String rewards) {
        return parseListParam(rewards, "unlock");
    }

    protected long parseExp(String rewards) {
        return parseLongParam(rewards, "exp");
    }

    protected long parseCoins(String rewards) {
        return parseLongParam(rewards, "coins");
    }

    protected List<Requirement> parseRequirements(String requirementsField) {
        List<Requirement> requirements = Lists.newArrayList();
        // Every dash-separated step must parse; the first failure discards all steps parsed so far
        // and returns an empty list, so "a-bad-c" gives no requirements.
        for (String requirementString : requirementsField.split("-")) {
            Requirement requirement = Requirement.parse(requirementString);
            if (requirement != null) {
                requirements.add(requirement);
            } else {
                // The failure is reported only when the field contains "readinit" in any letter
                // case; other fields fail silently.
                if (requirementsField.toLowerCase().contains("readinit")) {
                    ErrorReporter
                            .report(new ContinuableException(
                                    "Unparseable achievement requirements '"
                                            + requirementsField
                                            + "' because of step '"
                                            + requirementString + "'"));
                }
                requirements = Lists.newArrayList();
                break;
            }
        }
        return requirements;
    }

    protected int parseLevel(String prereq) {
        int level = 0;
        // The first token like "l12" sets the level, here 12; with none the level stays 0.
        for (String entry : prereq.split("-")) {
            if (LEVEL_PATTERN.matcher(entry).matches()) {
                level = Integer.parseInt(entry.substring(1));
                break;
            }
        }
        return level;
    }

    protected List<String> parseTypes(String prereq) {
        // Every token that is neither a level token nor "tutorial" in any case counts as a type,
        // so "l5-tutorial-Zoo" gives [Zoo]; an empty field gives one empty-string entry because
        // splitting "" yields [""].
        String[] entries = prereq.split("-");
        List<String> types = Lists.newArrayList();
        for (String entry : entries) {
            // Skip level and tutorial flag prerequisites.
            if (LEVEL_PATTERN.matcher(entry).matches()) continue;
            if (entry.equalsIgnoreCase("tutorial")) continue;
            types.add(entry);
        }
        return types;
    }

    protected boolean parseTutorialFlag(String prereq) {
        boolean hasTutorial = false;
        // True as soon as any token equals "tutorial", ignoring case.
        String[] parts = prereq.split("-");
        for (String part : parts) {
            if (part.equalsIgnoreCase("tutorial")) {
                hasTutorial = true;
                break;
            }
        }
        return hasTutorial;
    }

    public List<AchievementDefinition> getAchievements() {
        // Returns a copy, so callers cannot alter the registry's list.
        return new ArrayList<AchievementDefinition>(achievements);
    }
}
