/*
 * Stores the WallClock offset in the single-row wallclock table under advance_by. upgrade creates
 * the table and seeds it with 0, saveClock writes the current offset back across the table, and
 * loadClock reads the stored value into the WallClock singleton instead of returning a new clock.
 * create, and getInstance through it, throw, so the clock is always obtained from its singleton.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.WallClock;

import java.util.ArrayList;
import java.util.List;

public class WallClockPersister extends TablePersister {

    public WallClockPersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return "wallclock";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int fromVersion) {
        switch (fromVersion) {
        case 1:
            List<FieldInfo> fields = new ArrayList<FieldInfo>();
            // The column default is 1, but the seeded row is inserted with an explicit 0, so a
            // fresh clock starts with no offset.
            fields.add(new FieldInfo("advance_by", ColumnType.LONG, "1", true));
            createTable(db, fields);
            ContentValues values = new ContentValues();
            values.put("advance_by", "0");
            db.insert(getTableName(), null, values);
            break;
        }
    }

    public WallClock create(Object primaryKey) {
        // Always throws; the clock comes from its singleton.
        throw new RuntimeException("Get WallClock via GameClock.getInstance.");
    }

    public void addListener(WallClock clock) {
        clock.addListener(new WallClockListener(this, clock));
    }

    public void saveClock(WallClock clock) {
        ContentValues values = new ContentValues();
        values.put("advance_by", clock.getOffset());
        // A null where clause updates every row, matching the single seeded row.
        getDatabase().update(getTableName(), values, null, null);
    }

    /**
     * Sets the offset on the shared WallClock instance in place and returns nothing; the table
     * must already hold its seeded row, since the cursor is read without checking getCount.
     */
    public void loadClock() {
        WallClock clock = WallClock.getInstance();
        String[] columns = new String[] { "advance_by" };
        Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null, null);
        cursor.moveToFirst();
        clock.setOffset(cursor.getLong(0));
        cursor.close();
    }

    @Override
    public void persist(Object entity) {
        saveClock((WallClock) entity);
    }

    @Override
    public Object getInstance(Object primaryKey) {
        // Delegates to create, so this always throws a RuntimeException.
        return create(primaryKey);
    }

}
