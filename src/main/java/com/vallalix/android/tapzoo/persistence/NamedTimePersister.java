/*
 * Records named events with a time in the NamedTimes table and answers whether an event exists and
 * when it happened. Rows are added with insertEvent and read back by event name with hasEvent and
 * getTime. The generic TablePersister paths are not used: persist and getInstance only report a
 * continuable error through ErrorReporter, writing nothing and returning null.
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

public class NamedTimePersister extends TablePersister {
	public NamedTimePersister(SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion) {
		switch (oldVersion) {
		// The table first appears in the upgrade from version 50, with both columns nullable and
		// defaulting to NULL.
		case 50:
			final List<FieldInfo> fields = new ArrayList<FieldInfo>();
			fields.add(new FieldInfo("event", ColumnType.VARCHAR255, "NULL", true));
			fields.add(new FieldInfo("time", ColumnType.LONG, "NULL", true));
			createTable(db, fields);
			break;
		}
	}

	/**
	 * Each call inserts a new row without checking for an existing one, so one event name can hold
	 * several rows.
	 */
	protected void insertEvent(String event, final Long time) {
		ContentValues values = new ContentValues();
		values.put("event", event);
		values.put("time", time);
		getDatabase().insert(getTableName(), null, values);
	}

	/////////////////////////////////////////////////////////////
	// unsupported methods
	/////////////////////////////////////////////////////////////
	protected void unsupportedPersist(final Long time) {
		ErrorReporter.report(new ContinuableException("Shouldn't call rawPersist in NamedTimePersister"));
	}

	/////////////////////////////////////////////////////////////
	// public-facing methods
	/////////////////////////////////////////////////////////////
	public boolean hasEvent(String event) {
		String[] projection = {"event", "time"};
		final String whereClause = "event = ?";
		final String[] whereArgs = {event};
		Cursor cursor = getDatabase().query(getTableName(), projection, whereClause, whereArgs,
				null, null, null, null);

		// Only the count matters; any number of matching rows above zero counts as present.
		final int eventCount = cursor.getCount();

		cursor.close();

		return eventCount > 0;
	}

	public long getTime(String event) {
		Long time = null;
		String[] projection = { "event", "time" };
		final String whereClause = "event = ?";
		final String[] whereArgs = { event };
		Cursor cursor = getDatabase().query(getTableName(), projection, whereClause, whereArgs,
				null, null, null, null);

		// With several rows for one event, the first row the cursor returns supplies the time;
		// with no match the method returns 0.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			time = cursor.getLong(cursor.getColumnIndex("time"));
		}
		cursor.close();
		return time == null ? 0 : time;
	}

	/////////////////////////////////////////////////////////////
	// TablePersister overrides
	/////////////////////////////////////////////////////////////
	@Override
	protected void persist(final Object instance) {
		// The instance is cast to Long only to be reported; nothing is written.
		unsupportedPersist((Long)instance);
	}

	@Override
	public Object getInstance(final Object key) {
		return fetchTime(key);
	}

	/////////////////////////////////////////////////////////////
	// unsupported methods
	/////////////////////////////////////////////////////////////

	public <K> Long fetchTime(K key) {
		// Reports the call and returns null, so getInstance and loadInstance on this persister
		// yield null.
		ErrorReporter.report(new ContinuableException("Shouldn't call getInstance in NamedTimePersister"));
		return null;
	}

	@Override
	public String getTableName() {
		return "NamedTimes";
	}
}
