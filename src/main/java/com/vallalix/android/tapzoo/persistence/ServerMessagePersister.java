/*
 * Keeps one server message, a title and a text, in the ServerMessage table so it can be shown
 * again after a view change. saveMessage upserts the row and loadMessage reads it back as a map.
 * The generic persist and getInstance entry points only report a ContinuableException and store or
 * return nothing.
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
import java.util.HashMap;
import java.util.List;

/**
 * Persister that helps managing temporary message display
 * across view changes
 *
 */
public class ServerMessagePersister extends TablePersister {

	public ServerMessagePersister(SQLiteOpenHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	public void upgrade(SQLiteDatabase db, int version) {
		switch (version) {
		// The table first appears at schema version 49; other versions leave it unchanged.
		case 49:
			List<FieldInfo> fields = new ArrayList<FieldInfo>();
			fields.add(new FieldInfo("messageTitle", ColumnType.VARCHAR255, "NULL", true));
			fields.add(new FieldInfo("messageText", ColumnType.VARCHAR255, "NULL", true));
			createTable(db, fields);
			break;
		}
	}

	@Override
	protected void persist(Object savable) {
		// A non-HashMap argument throws ClassCastException before persistRaw runs.
		persistRaw((HashMap<String, String>)savable);	
	}

	@Override
	public Object getInstance(Object key) {
		return rejectLoad(key);
	}

	/**
	 * Not supported; use saveMessage() instead.
	 */
	protected void persistRaw(HashMap<String, String> messageMap) {
		ErrorReporter.reportThrowable(new ContinuableException("Shouldn't call rawPersist in ServerMessagePersister"));
	}
	
	protected void saveMessage(String messageTitle, String messageText) {
		
		// upsert
		ContentValues values = new ContentValues();
		values.put("messageTitle", messageTitle);
		values.put("messageText", messageText);

		Cursor c = getDatabase().query(getTableName(),
				new String[] { "messageTitle", "messageText"},
				null, null, null, null, null, null);

		int count = c.getCount();
		// If any row is present, the null where clause overwrites every row; otherwise one row is
		// inserted, so writes through this method keep the table at one row. Saving ('A','x') and
		// then ('B','y') leaves a single row ('B','y').
		if (count > 0) {
			getDatabase().update(getTableName(), values, null, null);
		} else {
			getDatabase().insert(getTableName(), null, values);
		}
		c.close();
		
	}
	
	public HashMap<String, String> loadMessage() {
		Cursor cursor = getDatabase().query(getTableName(),
				new String[] { "messageTitle", "messageText"},
				null, null, null, null, null, null);


		HashMap<String, String> res = new HashMap<String, String>();

		int count = cursor.getCount();
		// An empty table gives an empty map. Otherwise both keys are present, with null values
		// where the columns are NULL.
		if (count > 0) {
			cursor.moveToFirst();
			res.put("messageTitle", cursor.getString(cursor.getColumnIndex("messageTitle")));
			res.put("messageText", cursor.getString(cursor.getColumnIndex("messageText")));
		}
		
		cursor.close();
		return res;
	}



	@Override
	public String getTableName() {
		return "ServerMessage";
	}

	@SuppressWarnings("unchecked")
	public <K> HashMap<String, String> rejectLoad(K state) {
		ErrorReporter.reportThrowable(new ContinuableException("Shouldn't call getInstance in ServerMessagePersister"));
		// Returns null after reporting, so getInstance callers must handle null.
		return null;
	}

}
