/*
 * Maps trash items to the trash table, which has name and x and y grid position columns and is
 * created at schema version 1. Trash is read as a whole list by loadTrashItems; asking for a
 * single item by key throws. storeTrashItem attaches a TrashChangeListener, which passes the item
 * to delete2 when it changes.
 */
package com.vallalix.android.tapzoo.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.TrashItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Database table for trash items.
 */
public class TrashPersister extends PositionedItemTable {

	public TrashPersister(SQLiteOpenHelper db) {
		super(db);
	}

	@Override
	public void upgrade(SQLiteDatabase db, int version) {
		switch (version) {
		case 1:
			List<FieldInfo> fields = new ArrayList<FieldInfo>();
			fields.add(new FieldInfo("name", ColumnType.VARCHAR255, "NULL", false));
			fields.add(new FieldInfo("x_position", ColumnType.INT, "NULL", false));
			fields.add(new FieldInfo("y_position", ColumnType.INT, "NULL", false));
			createTable(db, fields);
			break;
		}
	}

	public void storeTrashItem(TrashItem t) {
		t.addChangeListener(new TrashChangeListener(this, t));
	}

	@Override
	public Object getInstance(Object key) {
		return createTrashRecordFromKey(key);
	}

	/**
	 * Throws for every key, so getInstance cannot return a single trash item.
	 */
	public <K> TrashItem createTrashRecordFromKey(K key) {
		throw new RuntimeException("Can only get all trash");
	}

	@Override
	public String getTableName() {
		return "trash";
	}

	public List<TrashItem> loadTrashItems() {
		// Columns are read by their position in this projection: 0 is _id, 1 is name, and 2 and 3
		// are the x and y position.
		Cursor cursor = getDatabase().query(
				getTableName(),
				new String[] {"_id", "name", "x_position", "y_position"},
				null, null, null, null, null);
		List<TrashItem> trash = new ArrayList<TrashItem>();
		if (cursor.moveToFirst()) {
			do {
				// Each row becomes a TrashItem that carries its row id. An empty table gives an
				// empty list.
				TrashItem t = new TrashItem(
						new GridPoint(cursor.getInt(2), cursor.getInt(3)),
						cursor.getString(1));
				t.setId(cursor.getInt(0));
				trash.add(t);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return trash;
	}

}
