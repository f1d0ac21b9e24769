/*
 * Base persister for grid objects that are stored as a name plus x and y positions. persist and
 * deleteRow cast the untyped object to T and forward it to writeGridObject or delete, and both
 * address rows by the object's _id. A new object is inserted and takes the row id the database
 * returns, so later writes update that same row.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.game.GridObject;

/**
 * An abstract class for saving items with x_position and y_position information into database
 */
public abstract class PositionedItemTable<T extends GridObject> extends TablePersister {

	public PositionedItemTable(SQLiteOpenHelper db) {
		super(db);
	}

	@Override
	protected void persist(Object item) {
		writeGridObject((T) item);
	}

	@Override
	protected void deleteRow(Object item) {
		delete((T) item);
	}

	protected void writeGridObject(T positionedItem) {
		ContentValues values = new ContentValues();
		values.put("name", positionedItem.getName());
		values.put("x_position", positionedItem.getPosition().x);
		values.put("y_position", positionedItem.getPosition().y);

		// -1 marks an item that has not been stored yet
		if (positionedItem.getId() == -1) {
			long id = getDatabase().insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_IGNORE);
			// Storing the returned row id on the object makes the next save update instead of
			// insert; an insert ignored under CONFLICT_IGNORE returns -1, which leaves the object
			// marked as unsaved.
			positionedItem.setId((int)id);
		}
		else {
			getDatabase().update(getTableName(), values, "_id = ?", new String[] {positionedItem.getId() + ""});
		}
	}

	protected void delete(T positionedItem) {
		getDatabase().delete(getTableName(), "_id = ?", new String[] {Integer.toString(positionedItem.getId())});
	}

}
