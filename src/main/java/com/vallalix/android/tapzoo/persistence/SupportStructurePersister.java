/*
 * Persists placed support structures as rows of name and grid position in support_structures.
 * upgrade creates the table at schema version 1, and addStructureListener makes a structure save
 * itself whenever it reports a change. loadStructures rebuilds every row as a PlacedObject.
 * Single-row lookup through getInstance is not supported.
 */
package com.vallalix.android.tapzoo.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.GameObjectTypes;
import com.vallalix.android.tapzoo.game.GridPoint;
import com.vallalix.android.tapzoo.game.PlacedObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides specific database behaviors for storing support structures to sql.
 *
 */
public class SupportStructurePersister extends PositionedItemTable {
	public SupportStructurePersister(SQLiteOpenHelper dbHelper) {
		super(dbHelper);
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

	public void addStructureListener(PlacedObject s) {
		// Each call adds a new listener, so registering the same object twice saves it twice per
		// change.
		s.addChangeListener(new StructureChangeListener(this, s));
	}

	@Override
	public Object getInstance(Object key) {
		return fetchOne(key);
	}

	@SuppressWarnings("unchecked")
	public <T> PlacedObject fetchOne(T key) {
		// Always throws, so getInstance never returns; use loadStructures.
		throw new RuntimeException("Can only getAll");
	}

	@Override
	public String getTableName() {
		return "support_structures";
	}

	public List<PlacedObject> loadStructures() {
		Cursor cursor = getDatabase().query(getTableName(),
				new String[] {"name", "x_position", "y_position", "_id"},
				null, null, null, null, null);

		List<PlacedObject> ir = new ArrayList<PlacedObject>();
		// moveToFirst returns false on an empty table, which gives an empty list. Indices 0 to 3
		// follow the projection order name, x, y, _id, and the row's _id becomes the object's id.
		if (cursor.moveToFirst()) {
			do {
				PlacedObject s = new PlacedObject(
						GameObjectTypes.getInstance().findStructure(cursor.getString(0), false),
						new GridPoint(cursor.getInt(1), cursor.getInt(2))
				);
				s.setId(cursor.getInt(3));
				ir.add(s);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return ir;
	}
}
