/*
 * Keeps a set of animal names in the CreditedAnimals table, one row per name. contains queries for
 * a matching name, and add and remove use it so a name is inserted only when absent and deleted
 * only when present. The generic persist and getInstance entry points are not used for this table
 * and report a ContinuableException instead.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class CreditedAnimalsPersister extends TablePersister {

    public CreditedAnimalsPersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return "CreditedAnimals";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int fromVersion) {
        switch (fromVersion) {
        // The table first appears at the version 51 step.
        case 51:
            List<FieldInfo> fields = new ArrayList<FieldInfo>();
            fields.add(new FieldInfo("animalName", ColumnType.VARCHAR255, "NULL", true));
            createTable(db, fields);
            break;
        }
    }

    /**
     * True when at least one row holds exactly this name.
     */
    public boolean contains(String animalName) {
        String[] columns = new String[] {"animalName"};
        Cursor cursor = getDatabase().query(getTableName(), columns, "animalName = ?", new String[] {animalName}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Deletes every row matching the name; nothing is done when the name is not stored.
     */
    public void remove(String animalName) {
        if (contains(animalName)) {
            getDatabase().delete(getTableName(), "animalName = ?", new String[] {animalName});
        }
    }

    protected void add(String animalName) {
        ContentValues values = new ContentValues();
        values.put("animalName", animalName);
        // The contains check keeps names unique: adding the same name twice leaves one row.
        if (!contains(animalName)) {
            getDatabase().insert(getTableName(), null, values);
        }
    }

    /**
     * Reports a ContinuableException without writing anything.
     */
    protected void rejectRawSave(Long value) {
        ErrorReporter.reportThrowable(new ContinuableException("Shouldn't call rawPersist in CreditedAnimalsPersister"));
    }

    @Override
    protected void persist(Object entity) {
        // The entity is cast to Long before being rejected, so any other type throws
        // ClassCastException here.
        rejectRawSave((Long)entity);
    }

    /**
     * Names are checked through contains; this reports a ContinuableException and returns null.
     */
    public Long getInstance(Object primaryKey) {
        ErrorReporter.reportThrowable(new ContinuableException("Shouldn't call getInstance in CreditedAnimalsPersister"));
        return null;
    }

}
