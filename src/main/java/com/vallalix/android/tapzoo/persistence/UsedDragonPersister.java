/*
 * Keeps a timestamp per dragon name in used_dragons, a table created at schema version 44. A
 * Cooldown's key is stored as dragon_name and its expiryTime as used_at_time. writeUsedDragon
 * updates by name and inserts when no row matched, deleteUsedDragon deletes by name, and
 * loadUsedDragons reads every row back. Looking up a single key throws.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.scene.Cooldown;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UsedDragonPersister extends TablePersister {

	public UsedDragonPersister(SQLiteOpenHelper db) {
		super(db);
	}

	/**
	 * Columns are found by name, which works with the queries in this class that pass null and so
	 * return every column.
	 */
	private Cooldown readUsedDragon(Cursor cursor) {
		return new Cooldown(
				cursor.getLong(cursor.getColumnIndex("used_at_time")),
				cursor.getString(cursor.getColumnIndex("dragon_name")));
	}

	private void createUsedDragonTable(SQLiteDatabase db) {
		// used_at_time defaults to "0", while dragon_name is given a null default.
		List<FieldInfo> UsedDragonTableFields = Arrays.asList(
				new FieldInfo("dragon_name", ColumnType.VARCHAR255, null, false),
				new FieldInfo("used_at_time", ColumnType.LONG, "0", false));
		createTable(db, UsedDragonTableFields);
	}

	public <K> Cooldown createUsedDragonFromKey(K key) {
		throw new RuntimeException("Should not call getInstance method in UsedDragonPersister.");
	}

	@Override
	public void upgrade(SQLiteDatabase db, int version) {
		switch (version) {
		case 44:
			createUsedDragonTable(db);
			break;
		}
	}

	protected void writeUsedDragon(Cooldown usedDragon) {
		ContentValues cv = new ContentValues();
		cv.put("dragon_name", usedDragon.key);
		cv.put("used_at_time", usedDragon.expiryTime);
		// Updates by name first and inserts only if no row changed. For example, the first write
		// for a name updates 0 rows and then inserts, and a second write updates that row. While
		// every write comes through here, each name has at most one row.
		int result = getDatabase().update(getTableName(),
				cv,
				"dragon_name = ?",
				new String[] {usedDragon.key});

		if (result == 0) {
			getDatabase().insert(getTableName(), null, cv);
		}
	}

	@Override
	protected void persist(Object o) {
		writeUsedDragon((Cooldown)o);
	}

	@Override
	public Object getInstance(Object key) {
		return createUsedDragonFromKey(key);
	}

	protected void deleteUsedDragon(Cooldown d) {
		Cursor cursor = getDatabase().query(getTableName(),
				null,
				"dragon_name = ?",
				new String[] {d.key},
				null,
				null,
				null,
				null);
		// Counts the matching rows first and deletes only when that count is not zero.
		int count = cursor.getCount();

		if (count != 0) {
			getDatabase().delete(getTableName(),
					"dragon_name = ?",
					new String[] {d.key});
		}
	}

	@Override
	protected void deleteRow(Object object) {
		deleteUsedDragon((Cooldown)object);
	}

	@Override
	public String getTableName() {
		return "used_dragons";
	}

	public List<Cooldown> loadUsedDragons() {
		List<Cooldown> trackers = new ArrayList<Cooldown>();
		Cursor cursor = getDatabase().query(getTableName(),
				null,
				null,
				null,
				null,
				null,
				null,
				null);

		int count = cursor.getCount();

		// An empty table returns the empty list at once. Otherwise the loop reads every row from
		// the first until the cursor is past the last.
		if (count == 0) {
			return trackers;
		} else {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				trackers.add(readUsedDragon(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return trackers;
	}
}
