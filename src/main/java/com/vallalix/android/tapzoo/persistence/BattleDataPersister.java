/*
 * Saves and loads battle state in the battle_data table, one row per SavedState, with six
 * battle-wide columns followed by five columns for each of three rounds, named from the static
 * arrays. defineColumns builds the schema that upgrade creates when the old version is 46.
 * writeValues maps a SavedState onto those columns and readBattle maps a cursor row back, so all
 * three must agree on column names. persist inserts a new row each time rather than updating one.
 * The queries pick rows by battle_result, which is 1 for completed battles and 0 otherwise, and
 * rebuild each row through readBattle, which subclasses may override.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.BattleType;
import com.vallalix.android.tapzoo.game.BattleTypes;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.game.ElementTypeRegistry;
import com.vallalix.android.tapzoo.game.SavedSlot;
import com.vallalix.android.tapzoo.game.SavedState;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Is responsible for loading & saving SavedState to DB.
 */
public class BattleDataPersister extends TablePersister {

    // The schema holds columns for three rounds.
    public static final String[] animalNameColumns =
        {"round1_animal_name", "round2_animal_name", "round3_animal_name"};
    /**
     * Each array holds one column name per round, at indexes 0 to 2. Every loop over rounds
     * indexes these arrays, so a round index must stay below 3.
     */
    public static final String[] resultColumns =
        {"round1_result", "round2_result", "round3_result"};
    public static final String[] dragonLevelColumns =
        {"round1_dragon_level", "round2_dragon_level", "round3_dragon_level"};
    public static final String[] trollElementColumns =
        {"round1_troll_element", "round2_troll_element", "round3_troll_element"};
    public static final String[] dragonElementColumns =
        {"round1_dragon_element", "round2_dragon_element", "round3_dragon_element"};

    public BattleDataPersister(SQLiteOpenHelper openHelper) {
        super(openHelper);
    }

    @Override
    public String getTableName() {
        return "battle_data";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion) {
        switch (oldVersion) {
        case 46:
            List<FieldInfo> columns = new ArrayList<FieldInfo>();
            defineColumns(columns);
            createTable(db, columns);
            break;
        }
    }
    
    /**
     * Appends to the caller's list rather than making a new one, so a subclass can add its own
     * columns after these before creating its table.
     */
    protected void defineColumns(List<FieldInfo> columns) {
        columns.add(new FieldInfo("id", ColumnType.VARCHAR255, null, false));
        columns.add(new FieldInfo("used_at_time", ColumnType.LONG, "0", false));
        columns.add(new FieldInfo("battle_result", ColumnType.INT, "0", false));
        columns.add(new FieldInfo("troll_level", ColumnType.INT, "1", false));
        columns.add(new FieldInfo("reward_coins", ColumnType.LONG, "0",
                                  false));
        columns.add(new FieldInfo("reward_points", ColumnType.LONG, "0",
                                  false));
        for (int i = 0; i < 3; i++) {
            // First round's columns are not nullable.
            boolean nullable = i > 0;

            columns.add(new FieldInfo(animalNameColumns[i], ColumnType.VARCHAR255, null,
                                      nullable));
            columns.add(new FieldInfo(resultColumns[i], ColumnType.INT, "0", nullable));
            columns.add(new FieldInfo(dragonLevelColumns[i], ColumnType.INT, "0", nullable));
            columns.add(new FieldInfo(trollElementColumns[i], ColumnType.VARCHAR255, null, nullable));
            columns.add(new FieldInfo(dragonElementColumns[i], ColumnType.VARCHAR255, null, nullable));
        }
    }

    protected void insertBattle(SavedState newState) {
        ContentValues values = new ContentValues();
        writeValues(values, newState);
        getDatabase().insert(getTableName(), null, values);
    }

    /**
     * Inserts SavedState into ContentValues.
     * This method allows this data to be in its own row in DB
     * or to be inserted into a row along with other data.
     *
     * @param values
     * @param newState
     */
    protected void writeValues(ContentValues values, SavedState newState) {
        // reward_coins stores elapsed and reward_points stores startedAt; readBattle reads them
        // back into the same fields.
        values.put("id", newState.battleId);
        values.put("used_at_time", newState.timestamp);
        // completed is stored as 1 or 0, which is the value the battle_result filters in
        // findLatestUnfinished and listFinished test.
        values.put("battle_result", (newState.completed ? 1 : 0));
        values.put("troll_level", newState.level);
        values.put("reward_coins", newState.elapsed);
        values.put("reward_points", newState.startedAt);
        // Requires slotCount to be at most 3, since each round indexes both slots and the
        // three-entry column arrays. A missing animal or element is written as null.
        for (int i = 0; i < newState.slotCount; i++) {
            SavedSlot slot = newState.slots[i];
            values.put(animalNameColumns[i], (slot.dragon == null ?
                    null : slot.dragon.getName()));
            values.put(resultColumns[i], slot.flag ? 1 : 0);
            values.put(dragonLevelColumns[i], slot.count);
            values.put(trollElementColumns[i], (slot.primaryGene == null ?
                    null : slot.primaryGene.getName()));
            values.put(dragonElementColumns[i], (slot.secondaryGene == null ?
                    null : slot.secondaryGene.getName()));
        }
        // Rounds from slotCount up to 3 get explicit nulls. With slotCount 1, every round2 and
        // round3 column stores NULL rather than its column default, and a reused ContentValues
        // keeps no older round data.
        for (int i = newState.slotCount; i < 3; i++) {
            values.put(animalNameColumns[i], (String) null);
            values.put(resultColumns[i], (Boolean) null);
            values.put(dragonLevelColumns[i], (Integer) null);
            values.put(trollElementColumns[i], (String) null);
            values.put(dragonElementColumns[i], (String) null);
        }
    }

    protected SavedState readBattle(Cursor cursor) {
        // Retrieve basic information about the battle.
        String id = cursor.getString(cursor.getColumnIndex("id"));
        // Columns are looked up by name, so the cursor must include every battle_data column; the
        // queries here pass null as the column list to select all of them.
        long timestamp = cursor.getLong(cursor.getColumnIndex("used_at_time"));
        boolean completed = (cursor.getInt(cursor.getColumnIndex("battle_result")) != 0);
        int level = cursor.getInt(cursor.getColumnIndex("troll_level"));
        long elapsed = cursor.getLong(cursor.getColumnIndex("reward_coins"));
        long startedAt = cursor.getLong(cursor.getColumnIndex("reward_points"));

        // Retrieve information about each round of the battle.
        SavedSlot[] slots = new SavedSlot[3];
        // Three slots are always rebuilt, but slotCount counts only rounds whose dragon level is
        // above 0. Levels 2, 0 and 0 give slotCount 1, and the counted rounds need not be the
        // first ones.
        int slotCount = 0;
        for (int i = 0; i < slots.length; i++) {
            String animalName = cursor.getString(cursor.getColumnIndex(animalNameColumns[i]));
            // A stored animal name is resolved through the registry; a null name gives a null
            // animal.
            AnimalType animal = (animalName == null ? null
                                 : AnimalTypeRegistry.getInstance().getAnimalType(animalName, false));
            boolean success = cursor.getInt(cursor.getColumnIndex(resultColumns[i])) != 0;
            int count = cursor.getInt(cursor.getColumnIndex(dragonLevelColumns[i]));
            if (count > 0) {
                slotCount++;
            }
            String trollElementName = cursor.getString(cursor.getColumnIndex(trollElementColumns[i]));
            ElementType troll = (ElementTypeRegistry.getInstance()
                    .findElement(trollElementName, true));
            String dragonElementName = cursor.getString(cursor.getColumnIndex(dragonElementColumns[i]));
            ElementType dragon = (ElementTypeRegistry.getInstance()
                    .findElement(dragonElementName, true));
            slots[i] = new SavedSlot(animal, success, count, troll, dragon);
        }

        return new SavedState(id, timestamp, completed, level, elapsed,
                startedAt, slots, slotCount);
    }

    protected void deleteBattle(SavedState newState) {
        // Deleting battles is not supported; only an error is reported.
        ErrorReporter.reportThrowable(
                new ContinuableException("Shouldn't delete a battle from the database."));
    }

    /**
     * Load the most recent battle that is not finished, or null if there is none.
     */
    public SavedState findLatestUnfinished() {
        // Scans every unfinished row and keeps the one with the greatest timestamp. With
        // timestamps 5, 9 and 9 the first 9 read is kept, because the comparison is strict. If no
        // row matches, latest stays null.
        Cursor cursor = getDatabase().query(getTableName(), null,
                "battle_result = 0", null, null, null, null, null);
        cursor.moveToFirst();

        SavedState latest = null;
        for ( ; !cursor.isAfterLast() ; cursor.moveToNext()) {
            SavedState mostRecent = readBattle(cursor);
            if (latest == null || mostRecent.timestamp > latest.timestamp) {
                latest = mostRecent;
            }
        }
        cursor.close();
        return latest;
    }

    /**
     * Constructs and returns a List of the battles that were completed.
     * If none were completed, this List will be empty.
     */
    public List<SavedState> listFinished() {
        List<SavedState> data = new ArrayList<SavedState>();
        // No ordering is requested, so the list follows the order in which the query returns rows.
        Cursor cursor = getDatabase().query(getTableName(), null,
                "battle_result = 1", null, null, null, null, null);
        cursor.moveToFirst();

        for ( ; !cursor.isAfterLast() ; cursor.moveToNext()) {
            data.add(readBattle(cursor));
        }
        cursor.close();
        return data;
    }

    /**
     * Builds a set of the battle types for all distinct battle ids stored.
     */
    public Set<BattleType> loadBattleIds() {
        Set<BattleType> ids = new HashSet<BattleType>();
        // The leading true makes the query distinct, so each stored id is looked up once; the set
        // also merges ids that map to the same battle type.
        Cursor cursor = getDatabase().query(true, getTableName(),
                new String[] {"id"}, null, null, null, null, null, null);
        cursor.moveToFirst();
        for ( ; !cursor.isAfterLast(); cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            ids.add(BattleTypes.getInstance().getBattleType(id, false));
        }
        cursor.close();
        return ids;
    }

    @Override
    protected void persist(Object value) {
        // Each call inserts a new row, so persisting the same battle twice stores two rows.
        insertBattle((SavedState) value);
    }

    /**
     * Not a valid operation for this class.
     *
     * @return always null, after reporting an error
     */
    public <K> SavedState
    getBattleInstance(K value) {
        ErrorReporter.reportThrowable(
                new ContinuableException(
                        "Should not call getInstance method in BattleDataPersister."));
        return null;
    }

    @Override
    protected void deleteRow(Object value) {
        deleteBattle((SavedState) value);
    }

    @Override
    public Object getInstance(Object value) {
        // Delegates to getBattleInstance, which reports an error and returns null.
        return getBattleInstance(value);
    }
}
