package com.vallalix.android.tapzoo.persistence;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.FieldInfo;

import java.util.List;

/**
 * Base class for objects that create, upgrade, read and write one database
 * table for a particular class of data.
 */
public abstract class TablePersister<T> {
	private SQLiteOpenHelper openHelper;
	/**
	 * When true, saves are posted to the AsyncWriter queue; otherwise they
	 * are written directly on the calling thread.
	 */
	protected boolean async = true;

	public <T> TablePersister(SQLiteOpenHelper openHelper) {
		this.openHelper = openHelper;
	}

	// ====================================================================
	// Static methods
	// ====================================================================
	private static boolean enabled = true;

	/**
	 * Turns persisting on
	 */
	public static void enable() {
		enabled = true;
	}

	// ====================================================================
	// Abstract methods
	// ====================================================================
	/**
	 * Return the instance stored under the given key
	 * 
	 * @param key
	 *            - The key of the instance to restore, may be null
	 */
	public abstract <K> T getInstance(K key);

	/**
	 * Upgrade the schema from the given version of the database.
	 * 
	 * @param db
	 * @param oldVersion
	 */
	public abstract void upgrade(SQLiteDatabase db, int oldVersion);

	/**
	 * This is not the public API - Each persister must be able to write a
	 * specific instance of the data
	 * 
	 * @param o
	 *            The object to write
	 */
	protected abstract void persist(T o);

	/**
	 * This is not the public API - Each persister must be able to delete a
	 * specific instance of an object, eg, for grid objects
	 * 
	 * @param o
	 *            The object to delete
	 */
	protected void deleteRow(T o) {
		// do nothing by default
	}

	// ====================================================================
	// Helper methods for creating, upgrading, and accessing tables
	// ====================================================================
	protected void createTable(SQLiteDatabase db, List<FieldInfo> fields) {
		String columnSpec = "CREATE TABLE " + getTableName() + " (";
		// Every table gets an autoincrement _id. The grid persister uses it as the item id.
		columnSpec += "_id integer primary key autoincrement, ";

		for (int i = 0; i < fields.size(); i++) {
			// Each column entry i.e. "animalName VARCHAR(255)"
			columnSpec += fields.get(i);
			// Append comma if there are more columns left
			if ((i + 1) != fields.size()) {
				columnSpec += ", ";
			}
		}

		columnSpec += ")";
		db.execSQL(columnSpec);
	}

	public SQLiteDatabase getDatabase() {
		// This asks the helper again for every call. Use the same helper for all persisters that
		// share the database.
		return openHelper.getWritableDatabase();
	}

	// ====================================================================
	// Methods to override
	// ====================================================================
	/**
	 * Return the name of this object's table. All TablePersisters should
	 * override this method with a unique table name
	 */
	public abstract String getTableName();

	/**
	 * Returns the instance stored without a key
	 */
	public T loadInstance() {
		return getInstance(null);
	}

	// ====================================================================
	// Invoke this class's public API - ie, persist object instances (the data),
	// ====================================================================
	/**
	 * Save the the record to the database
	 * 
	 * @param object
	 *            - The object instance to persist
	 */
	public final void save(T object) {
		if (enabled) {
			if (async) {
				AsyncWriter.post(new PersistTask(this, object));
			} else {
				persist(object);
			}
		}
	}

	/**
	 * Delete the object instance from the database table.
	 * 
	 * @param object
	 *            - The object instance to remove
	 */
	public final void delete2(T object) {
		AsyncWriter.post(new DeleteTask(this, object));
	}
}
