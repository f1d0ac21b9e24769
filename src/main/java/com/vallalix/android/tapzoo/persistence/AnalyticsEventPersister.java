/*
 * Stores analytics events as rows of the analytics_events table, each holding an auto-assigned _id
 * and the event's value as text in event_data. upgrade creates the table when the old schema
 * version is 1. persist casts its argument to AnalyticsEvent and inserts one row. loadEvents reads
 * every row back into events that carry their row id, and deleteEvents removes rows by those ids,
 * so events to delete should come from loadEvents. Looking up a single instance is not supported
 * and throws.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists analytics events in the database.
 */
public class AnalyticsEventPersister extends TablePersister {

    public AnalyticsEventPersister(SQLiteOpenHelper openHelper) {
        super(openHelper);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion) {
        // Only an old version of exactly 1 creates the table; any other version leaves the schema
        // unchanged.
        switch (oldVersion) {
        case 1:
            List<FieldInfo> fields = new ArrayList<FieldInfo>();
            fields.add(new FieldInfo("event_data", ColumnType.TEXT, "NULL",
                    false));
            createTable(db, fields);
            break;
        }
    }

    protected void insertEvent(AnalyticsEvent event) {
        ContentValues values = new ContentValues();
        values.put("event_data", event.getValue());
        getDatabase().insert(getTableName(), null, values);
    }

    @Override
    protected void persist(Object o) {
        insertEvent((AnalyticsEvent) o);
    }

    @Override
    public Object getInstance(Object value) {
        return getEventInstance(value);
    }

    @Override
    public String getTableName() {
        return "analytics_events";
    }

    /**
     * Load all stored events.
     */
    public List<AnalyticsEvent> loadEvents() {
        List<AnalyticsEvent> events = new ArrayList<AnalyticsEvent>();
        // The order of these columns fixes the cursor indexes below: 0 is _id and 1 is event_data.
        String[] columns = new String[] {"_id", "event_data"};
        Cursor cursor = getDatabase().query(getTableName(), columns, null,
                null, null, null, null, null);
        if (cursor.moveToFirst()) {
            // The loop is bounded by the row count after moveToFirst and advances one row per
            // pass; an empty table skips it and returns an empty list.
            for (int i = 0; i < cursor.getCount(); i++) {
                int id = cursor.getInt(0);
                String data = cursor.getString(1);
                events.add(new AnalyticsEvent(id, data));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return events;
    }

    /**
     * Not supported for this class; always throws a RuntimeException.
     */
    public <K> AnalyticsEvent getEventInstance(K value) {
        throw new RuntimeException("Can't get instance of AnalyticsEvent");
    }

    /**
     * Delete the given events from the database.
     */
    public void deleteEvents(List<AnalyticsEvent> events) {
        if (events == null) {
            return;
        }

        // For events with ids 3, 7 and 12 this builds "_id in (3, 7, 12)", with a separator added
        // before every id but the first.
        StringBuffer clause = new StringBuffer(100);
        clause.append("_id in (");
        boolean first = true;
        for (AnalyticsEvent event : events) {
            if (first) {
                first = false;
            } else {
                clause.append(", ");
            }
            clause.append(event.getId());
        }
        clause.append(")");
        getDatabase().delete("analytics_events", clause.toString(), null);
    }
}
