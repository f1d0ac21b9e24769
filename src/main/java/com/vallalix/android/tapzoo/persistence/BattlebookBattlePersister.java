/*
 * Stores the battle_data schema plus three mastery columns in its own Battlebook_Battle_Data
 * table, created when the old version is 53. Because readBattle is overridden, inherited queries
 * such as listFinished return WinTrackingBattle objects that carry the mastery flags.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.SavedState;
import com.vallalix.android.tapzoo.game.WinTrackingBattle;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists battles together with their mastery flags.
 */
public class BattlebookBattlePersister extends BattleDataPersister {
    /**
     * One entry per round; the loops below take their bounds from this array, so getResults must
     * have at least as many entries.
     */
    public static final String[] masteryColumns =
        { "mastery1", "mastery2", "mastery3" };

    public BattlebookBattlePersister(SQLiteOpenHelper openHelper) {
        super(openHelper);
    }

    private void createMasteryTable(SQLiteDatabase db) {
        List<FieldInfo> columns = new ArrayList<FieldInfo>();
        defineColumns(columns);
        // The mastery columns are nullable INT with no default, and they come after all the
        // inherited columns.
        for (int i = 0; i < masteryColumns.length; i++) {
            columns.add(new FieldInfo(masteryColumns[i], ColumnType.INT, null, true));
        }
        createTable(db, columns);
    }

    @Override
    protected SavedState readBattle(Cursor cursor) {
        return readMasteryBattle(cursor);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion) {
        switch (oldVersion) {
        case 53:
            createMasteryTable(db);
            break;
        }
    }

    @Override
    protected void insertBattle(SavedState arg) {
        ContentValues values = new ContentValues();
        writeValues(values, arg);
        // The argument must be a WinTrackingBattle, since its results are read through that cast;
        // each flag is stored as 1 or 0.
        for (int i = 0; i < masteryColumns.length; i++) {
            values.put(masteryColumns[i], (((WinTrackingBattle) arg).getResults()[i]) ? 1 : 0);
        }
        getDatabase().insert(getTableName(), null, values);
    }

    protected WinTrackingBattle readMasteryBattle(Cursor cursor) {
        SavedState battle = super.readBattle(cursor);
        boolean[] wins = new boolean[masteryColumns.length];
        for (int i = 0; i < masteryColumns.length; i++) {
            // Only a stored value of exactly 1 reads as a win.
            wins[i] = cursor.getInt(cursor.getColumnIndex(masteryColumns[i])) == 1;
        }
        return new WinTrackingBattle(battle, wins);
    }

    @Override
    protected void persist(Object value) {
        insertBattle((SavedState) value);
    }

    @Override
    public SavedState findLatestUnfinished() {
        return findLatestUnfinishedMastery();
    }

    /**
     * Same scan as the inherited method: it keeps the unfinished row with the highest timestamp,
     * and the first one read on ties. It is typed as WinTrackingBattle and returns null when no
     * row is unfinished.
     */
    public WinTrackingBattle findLatestUnfinishedMastery() {
        Cursor cursor = getDatabase().query(getTableName(), null,
                "battle_result = 0", null, null, null, null, null);
        cursor.moveToFirst();
        WinTrackingBattle latest = null;
        while (!cursor.isAfterLast()) {
            WinTrackingBattle mostRecent = readMasteryBattle(cursor);
            if (latest == null || mostRecent.timestamp > latest.timestamp)
                latest = mostRecent;
            cursor.moveToNext();
        }
        cursor.close();

        return latest;
    }

    @Override
    public String getTableName() {
        return "Battlebook_Battle_Data";
    }

}
