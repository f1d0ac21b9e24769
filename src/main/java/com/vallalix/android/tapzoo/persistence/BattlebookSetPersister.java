/*
 * Stores BattlebookSet progress in the Battlebook_Sets table, one row per set id. loadAll reads
 * every row through readSet into sets bound to the given context, and saveSet writes one set back
 * by updating its row or inserting it when none exists. addListener hooks a BattlebookSetListener
 * so later set updates are saved, while single-key lookup through getInstance is not supported
 * here.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.BattlebookContext;
import com.vallalix.android.tapzoo.game.BattlebookSet;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class BattlebookSetPersister extends TablePersister {

    public BattlebookSetPersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return "Battlebook_Sets";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int fromVersion) {
        switch (fromVersion) {
        // The table is first created at the version 53 step; earlier versions have no such table.
        case 53:
            List<FieldInfo> fields = new ArrayList<FieldInfo>();
            fields.add(new FieldInfo("id", ColumnType.VARCHAR255, "NULL", true));
            fields.add(new FieldInfo("starsEarned", ColumnType.INT, "NULL", true));
            fields.add(new FieldInfo("paidUnlocked", ColumnType.INT, "NULL", false));
            fields.add(new FieldInfo("rewardsWon", ColumnType.INT, "NULL", false));
            fields.add(new FieldInfo("completed", ColumnType.INT, "NULL", false));
            fields.add(new FieldInfo("allBattlesWon", ColumnType.INT, "NULL", false));
            createTable(db, fields);
        }
    }

    public List<BattlebookSet> loadAll(BattlebookContext context) {
        // A null column list selects every column, which is why readSet looks columns up by name
        // rather than by position.
        Cursor cursor = getDatabase().query(getTableName(), null, null, null, null, null, null, null);
        List<BattlebookSet> battlebookSets = new ArrayList<BattlebookSet>(cursor.getCount());
        for (int i = 0; i < cursor.getCount(); ++i) {
            // moveToPosition is called for each index, so the loop does not depend on the cursor's
            // starting position.
            cursor.moveToPosition(i);
            battlebookSets.add(readSet(context, cursor));
        }
        cursor.close();
        return battlebookSets;
    }

    private BattlebookSet readSet(BattlebookContext context, Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("id"));
        // The rewardsWon column feeds the starsEarned argument and the starsEarned column feeds
        // relicsCollected; toContentValues writes getRelicsCollected into starsEarned, so relics
        // round-trip through that column.
        int starsEarned = cursor.getInt(cursor.getColumnIndex("rewardsWon"));
        int relicsCollected = cursor.getInt(cursor.getColumnIndex("starsEarned"));
        // Boolean columns are decoded as any non-zero value meaning true.
        boolean paidUnlocked = cursor.getInt(cursor.getColumnIndex("paidUnlocked")) != 0;
        boolean completed = cursor.getInt(cursor.getColumnIndex("completed")) != 0;
        boolean bonusAwarded = cursor.getInt(cursor.getColumnIndex("allBattlesWon")) != 0;
        BattlebookSet set =
                new BattlebookSet(context, id, starsEarned, relicsCollected, paidUnlocked, completed, bonusAwarded);
        return set;
    }

    public void addListener(BattlebookSet set) {
        set.addObserver(new BattlebookSetListener(this));
    }

    /**
     * Tries an update by id first; an update count of 0 means no row has that id, so the same
     * values are inserted. A set's first save therefore inserts one row, and later saves update
     * it.
     */
    protected void saveSet(BattlebookSet battlebookSet) {
        ContentValues values = toContentValues(battlebookSet);
        int result = getDatabase().update(getTableName(), values, "id = ?", new String[] { battlebookSet.getId() });
        if (result == 0) {
            //No entries to update, insert instead.
            getDatabase().insert(getTableName(), null, values);
        }
    }

    @Override
    protected void persist(Object entity) {
        saveSet((BattlebookSet) entity);
    }

    protected ContentValues toContentValues(BattlebookSet battlebookSet) {
        ContentValues values = new ContentValues();
        values.put("id", battlebookSet.getId());
        values.put("starsEarned", battlebookSet.getRelicsCollected());
        // Booleans are stored as numbers here and decoded by readSet with a non-zero test.
        values.put("paidUnlocked", battlebookSet.isUnlocked());
        values.put("rewardsWon", battlebookSet.getRewardsWon());
        values.put("completed", battlebookSet.isCompleted());
        values.put("allBattlesWon", battlebookSet.isBonusAwarded());
        return values;
    }

    /**
     * Sets are only read through loadAll; this reports a ContinuableException and returns null.
     */
    public BattlebookSet getInstance(Object primaryKey) {
        ErrorReporter.reportThrowable(new ContinuableException("Shouldn't call getInstance in BattlebookSetPersister"));
        return null;
    }

}
