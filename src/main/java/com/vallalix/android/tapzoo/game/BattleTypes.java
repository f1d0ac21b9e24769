/*
 * Loads battle types from a CSV table and serves them by id or as a whole collection. Each row
 * becomes a BattleType, with the level requirement turned into a total experience value and the
 * bonus percentage turned into a fraction. All rows are parsed before any is stored. The
 * no-argument constructor reads "Parameters/BattleTypes.csv", and getInstance builds one shared
 * instance on first use.
 */
package com.vallalix.android.tapzoo.game;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.GameUtils;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.StringUtils;

import java.io.Reader;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BattleTypes {
    private static BattleTypes instance;
    Map<String, BattleType> battleTypes = new HashMap<String, BattleType>();

    public BattleTypes() {
        this(ImageLoader.getInstance().openReader("Parameters/BattleTypes.csv"));
    }

    public BattleTypes(final Reader reader) {
        CsvTable table = new CsvTable(reader);
        List<BattleType> newBattles = Lists.newArrayList();
        for (CsvRow row : table.getRows()) {
            newBattles.add(parseBattleType(row));
        }
        addBattleTypes(newBattles);
    }

    private BattleType parseBattleType(final CsvRow row) {
        // Prerequisite battles and achievements are dash-separated lists, and a battleBonusPercent
        // of 25 becomes 0.25 through float division.
        BattleType battleType = new BattleType(row.getString("id"),
                row.getString("enemyAvatar"), row.getInt("enemyLevel"),
                GameUtils.parseItemBag(row.getString("elements")),
                computeRequiredExp(row.getInt("requiredLevel"),
                        row.getInt("requiredExpPastLevel")),
                StringUtils.splitDash(row.getString("prerequisiteBattles")),
                StringUtils.splitDash(row.getString("prerequisiteAchievements")),
                row.getInt("coinReward"), row.getInt("battlePointReward"),
                row.getInt("battleBonusPercent") / 100f,
                row.getInt("waitTimeInMinutesAfterLastSuccessfulBattle"),
                row.getInt("priority"));
        return battleType;
    }

    private long computeRequiredExp(int requiredLevel, int requiredExp) {
        // Total experience is the amount for reaching requiredLevel plus the extra past it: if
        // level 3 needs 500, a requiredExpPastLevel of 40 gives 540.
        return ExperienceTable.getInstance().getExperience(requiredLevel)
                + requiredExp;
    }

    public static BattleTypes getInstance() {
        if (instance == null) {
            instance = new BattleTypes();
        }
        return instance;
    }

    protected void addBattleTypes(Iterable<BattleType> battleTypes) {
        for (BattleType battleType : battleTypes) {
            // A repeated id replaces the earlier type.
            this.battleTypes.put(battleType.getId(), battleType);
        }
    }

    public BattleType getBattleType(final String id, final boolean assetLoader) {
        return StringUtils.getRequired("BattleType", battleTypes, id, assetLoader);
    }

    public Collection<BattleType> getBattleTypes() {
        // Returns the map's live values view, not a copy.
        return battleTypes.values();
    }

}
