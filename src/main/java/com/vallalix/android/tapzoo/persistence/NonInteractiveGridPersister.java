/*
 * Stores placed grid objects as rows of kind, name and grid position, and rebuilds objects of the
 * matching class from them. An object's row id is kept on the object itself: -1 means not yet
 * stored, so the first save inserts and records the new id, and later saves update that row. Saves
 * and deletes reach upsert and deleteById through the base class's persist and deleteRow, and
 * observe attaches a listener that saves on every change. Objects are only read in bulk with
 * loadAll.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.Decoration;
import com.vallalix.android.tapzoo.game.Building;
import com.vallalix.android.tapzoo.game.GameObjectCatalog;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.GateObject;
import com.vallalix.android.tapzoo.game.AbstractZooItem;
import com.vallalix.android.tapzoo.game.ObjectKind;
import com.vallalix.android.tapzoo.game.SidewalkTile;
import com.vallalix.android.tapzoo.game.BattleTreasure;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage and persist AbstractZooItems list
 */
public class NonInteractiveGridPersister extends TablePersister {
	public NonInteractiveGridPersister(SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	public void upgrade(final SQLiteDatabase db, final int oldVersion) {
		switch (oldVersion) {
		// The first schema version creates the table and seeds two entry gates, FrontGateEast at
		// (3, 1) and FrontGateWest at (3, 3), both of kind ENTRY_DECORATION.
		case 1:
			final List<FieldInfo> fields = new ArrayList<FieldInfo>();
			fields.add(new FieldInfo("type", ColumnType.VARCHAR255, "NULL", false));
			fields.add(new FieldInfo("name", ColumnType.VARCHAR255, "NULL", false));
			fields.add(new FieldInfo("x_position", ColumnType.INT, "NULL", false));
			fields.add(new FieldInfo("y_position", ColumnType.INT, "NULL", false));

			createTable(db, fields);

			// the new table starts with the two front gates
			ContentValues entryGateEnvalues = new ContentValues();
			entryGateEnvalues.put("type", ObjectKind.ENTRY_DECORATION.name());
			entryGateEnvalues.put("name", "FrontGateEast");
			entryGateEnvalues.put("x_position", "3");
			entryGateEnvalues.put("y_position", "1");
			ContentValues entryGateWvalues = new ContentValues();
			entryGateWvalues.put("type", ObjectKind.ENTRY_DECORATION.name());
			entryGateWvalues.put("name", "FrontGateWest");
			entryGateWvalues.put("x_position", "3");
			entryGateWvalues.put("y_position", "3");

			db.insert(getTableName(), null, entryGateEnvalues);
			db.insert(getTableName(), null, entryGateWvalues);
			break;
		}
	}

	/**
	 * Update or insert the provided object into the database
	 * 
	 * @param o The object to save
	 */
	protected void upsert(final AbstractZooItem o) {
		ContentValues values = new ContentValues();
		values.put("name", o.getName());
		values.put("type", o.getDefinition().getKind().name());
		values.put("x_position", o.getPosition().x);
		values.put("y_position", o.getPosition().y);
		// An id of -1 marks an object never stored; the insert's row id becomes its id, and
		// because CONFLICT_IGNORE makes an ignored insert return -1, such an object stays marked
		// unsaved.
		if (o.getId() == -1) {
			o.setId((int)getDatabase().insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_IGNORE));
		} else {
			// Later saves rewrite the name, kind and position of the row that has the object's id.
			getDatabase().update(getTableName(), values, "_id = ?", new String[]{ "" + o.getId() });
		}
	}

	protected void deleteById(final AbstractZooItem o) {
		getDatabase().delete(getTableName(), "_id = ?", new String[]{ Integer.toString(o.getId()) });
	}

	public void observe(final AbstractZooItem o) {
		o.addChangeListener(new GridObjectChangeListener(this, o));
	}

	/**
	 * Loads every stored grid object, building each one according to its stored type.
	 */
	public List<AbstractZooItem> loadAll() {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query(getTableName(),
				new String[] {
						"name", "type", "x_position", "y_position", "_id" }, null, null, null,
				null, null);
		List<AbstractZooItem> results = new ArrayList<AbstractZooItem>();
		if (cursor.moveToFirst()) {
			do {
				AbstractZooItem o;
				// Values are read by index in projection order: name, type, x, y, then _id; the
				// definition is looked up by the stored name.
				Building zo = GameObjectCatalog.getInstance().findObject(cursor.getString(0), false);
				String kind = cursor.getString(1);
				GridPoint loc = new GridPoint(cursor.getInt(2), cursor.getInt(3));
				// The stored kind picks the class, ignoring case: SIDEWALK gives SidewalkTile,
				// ENTRY_DECORATION GateObject, ZOO_SPROUT BattleTreasure, and any other kind
				// Decoration, so the two seeded gates come back as GateObjects.
				if (kind.equalsIgnoreCase(ObjectKind.SIDEWALK.name())) {
					o = new SidewalkTile(zo, loc);
				} else if (kind.equalsIgnoreCase(ObjectKind.ENTRY_DECORATION.name())) {
					o = new GateObject(zo, loc);
				} else if (kind.equalsIgnoreCase(ObjectKind.ZOO_SPROUT.name())) {
					o = new BattleTreasure(zo, loc);
				} else {
					o = new Decoration(zo, loc);
				}
				// Copying the row id onto the object makes its next save an update rather than a
				// new insert.
				o.setId(cursor.getInt(4));
				results.add(o);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return results;
	}

	@Override
	protected void persist(Object instance) {
		upsert((AbstractZooItem)instance);
	}

	@Override
	public Object getInstance(Object instanceKey) {
		return getAll(instanceKey);
	}

	@Override
	protected void deleteRow(Object entity) {
		deleteById((AbstractZooItem) entity);
	}

	public <K> AbstractZooItem getAll(K key) {
		// Always throws; getInstance routes here, so only loadAll reads this table.
		throw new RuntimeException("Can only get all");
	}

	@Override
	public String getTableName() {
		return "non_interactive_grid_objects";
	}
}
