/*
 * Stores trees in the trees table as a name, a grid position, and a lastHarvestTime column filled
 * from the tree's grow start time. persist and writeGridObject both go to writeTree. writeTree
 * inserts a tree whose id is -1 and keeps the new row id on it, and updates the row by id for any
 * other tree. loadTrees rebuilds each tree from its row, and storeTree attaches a
 * TreeChangeListener so later changes write the row again.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.GameObjectTypes;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.StorageItem;

import java.util.ArrayList;
import java.util.List;

public class TreePersister extends PositionedItemTable {

	public TreePersister(SQLiteOpenHelper db) {
		super(db);
	}

	/**
	 * Returns null for every key, so getInstance gives no single tree.
	 */
	public <K> StorageItem createTreeFromKey(K key) {
		return null;
	}

	@Override
	public void upgrade(SQLiteDatabase db, int version) {
		switch (version) {
		case 1:
			List<FieldInfo> fields = new ArrayList<FieldInfo>();
			fields.add(new FieldInfo("name", ColumnType.VARCHAR255, "NULL", false));
			fields.add(new FieldInfo("x_position", ColumnType.INT, "NULL", false));
			fields.add(new FieldInfo("y_position", ColumnType.INT, "NULL", false));
			fields.add(new FieldInfo("lastHarvestTime", ColumnType.LONG, "NULL", false));
			createTable(db, fields);
			break;
		}
	}

	@Override
	protected void persist(Object o) {
		writeTree((StorageItem)o);
	}

	@Override
	public Object getInstance(Object key) {
		return createTreeFromKey(key);
	}

	public void storeTree(StorageItem t) {
		t.addChangeListener(new TreeChangeListener(this, t));
	}

	protected void writeTree(StorageItem t) {
		ContentValues cv = new ContentValues();
		cv.put("name", t.getName());
		cv.put("x_position", t.getPosition().x);
		cv.put("y_position", t.getPosition().y);
		cv.put("lastHarvestTime", t.getGrowStartTime());

		// An id of -1 marks a tree that has no row yet.
		if (t.getId() == -1) {
			// A row that conflicts with an existing one is ignored
			long rowId = getDatabase().insertWithOnConflict(
					getTableName(), null, cv,
					SQLiteDatabase.CONFLICT_IGNORE);
			// If the insert is ignored, insertWithOnConflict returns -1. That value is stored, so
			// the tree stays marked as having no row and the next write tries to insert again.
			t.setId((int) rowId);
		} else {
			// The update matches on _id, with the id passed as a string argument.
			getDatabase().update(
					getTableName(), cv, "_id = ?",
					new String[] {"" + t.getId()});
		}
	}

	@Override
	public String getTableName() {
		return "trees";
	}

	public List<StorageItem> loadTrees() {
		Cursor cursor = getDatabase().query(
				getTableName(),
				new String[] {"name", "x_position", "y_position", "_id", "lastHarvestTime"},
				null, null, null, null, null);
		List<StorageItem> trees = new ArrayList<StorageItem>();
		if (cursor.moveToFirst()) {
			do {
				// The tree type is looked up from the stored name with findTree. The
				// lastHarvestTime value in column 4 is passed to the constructor as the grow start
				// time.
				StorageItem t = new StorageItem(
						GameObjectTypes.getInstance().findTree(cursor.getString(0), false),
						new GridPoint(cursor.getInt(1), cursor.getInt(2)),
						cursor.getLong(4));
				t.setId(cursor.getInt(3));
				trees.add(t);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return trees;
	}

	@Override
	protected void writeGridObject(GridObject _object) {
		writeTree((StorageItem)_object);
	}
}
