/*
 * Keeps one row per battle id in the Battlebook_Battles table, holding three mastery flags and an
 * availability flag in the battle_won column. saveBattle updates the row matching the battle's id
 * and inserts only when no row matched, so repeated saves leave a single row. registerListener
 * attaches a BattlePersisterListener, so each change to a BattleProgress2 is handed to save.
 * loadBattles rebuilds every row with the caller's BattlebookContext, while deletion and
 * single-instance lookup only report errors.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.game.BattlebookContext;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class BattlebookBattleRecordPersister extends TablePersister {
    public static final String[] masteryColumns = { "mastery1", "mastery2",
            "mastery3" };

    public BattlebookBattleRecordPersister(SQLiteOpenHelper openHelper) {
        super(openHelper);
    }

    /**
     * Any non-zero stored value reads as a set flag, and the battle_won value becomes the
     * available flag.
     */
    private BattleProgress2 readBattle(BattlebookContext context, Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("id"));
        boolean[] wins = new boolean[masteryColumns.length];
        for (int i = 0; i < wins.length; i++) {
            wins[i] = cursor.getInt(cursor.getColumnIndex(masteryColumns[i])) != 0;
        }

        boolean available = cursor.getInt(cursor.getColumnIndex("battle_won")) != 0;
        return new BattleProgress2(context, id, wins, available);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion) {
        // Runs only for an old version of exactly 53, and every column it creates is nullable.
        switch (oldVersion) {
        case 53:
            List<FieldInfo> fields = new ArrayList<FieldInfo>();
            fields.add(new FieldInfo("id", ColumnType.VARCHAR255, "NULL", true));
            for (int i = 0; i < masteryColumns.length; i++) {
                fields.add(new FieldInfo(masteryColumns[i], ColumnType.VARCHAR255, null, true));
            }
            fields.add(new FieldInfo("battle_won", ColumnType.INT, "NULL", true));
            createTable(db, fields);
            break;
        }
    }

    public List<BattleProgress2> loadBattles(BattlebookContext context) {
        Cursor cursor = getDatabase().query(getTableName(), null, null, null, null, null, null, null);
        // The list is sized to the row count and filled by moving to each position in turn, so
        // rows keep cursor order and an empty table gives an empty list.
        List<BattleProgress2> result = new ArrayList<BattleProgress2>(cursor.getCount());
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            result.add(readBattle(context, cursor));
        }
        cursor.close();
        return result;
    }

    protected void saveBattle(BattleProgress2 battle) {
        ContentValues values = toContentValues(battle);
        // Update then insert: the update returns how many rows matched the id, and only a count of
        // 0 leads to an insert. The id is bound as a selection argument rather than placed in the
        // clause.
        int updated = getDatabase().update(getTableName(), values, "id = ?",
                new String[] { battle.getId() });
        if (updated == 0)
            getDatabase().insert(getTableName(), null, values);
    }

    @Override
    protected void persist(Object value) {
        saveBattle((BattleProgress2) value);
    }

    protected ContentValues toContentValues(BattleProgress2 battle) {
        ContentValues values = new ContentValues();
        values.put("id", battle.getId());
        for (int i = 0; i < masteryColumns.length; i++) {
            // Requires getWins to hold at least three entries, one per mastery column.
            values.put(masteryColumns[i], battle.getWins()[i]);
        }

        // isAvailable is stored as 1 or 0, and readBattle turns it back into the available flag.
        values.put("battle_won", battle.isAvailable() ? 1 : 0);
        return values;
    }

    @Override
    public Object getInstance(Object value) {
        return getBattleInstance(value);
    }

    public <K> BattleProgress2 getBattleInstance(K value) {
        ErrorReporter.reportThrowable(new ContinuableException("Should not call getInstance method in BattleDataPersister."));
        return null;
    }

    protected void deleteBattle(BattleProgress2 battle) {
        ErrorReporter.reportThrowable(new ContinuableException("Shouldn't delete a battle from the database."));
    }

    @Override
    protected void deleteRow(Object value) {
        deleteBattle((BattleProgress2) value);
    }

    public void registerListener(BattleProgress2 battle) {
        battle.addObserver(new BattlePersisterListener(this));
    }

    @Override
    public String getTableName() {
        return "Battlebook_Battles";
    }
}
