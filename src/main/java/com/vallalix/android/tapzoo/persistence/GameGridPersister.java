/*
 * Stores the game grid's state in the single-row gamegrid table: the map id and the time set as
 * the grid's end time. upgrade creates the table and seeds that row, saveGameGrid updates it in
 * place, and loadGrid reads it back into a new GameGrid built on a PresetCompositeMap. addListener
 * attaches a GameGridListener so resets are saved and removed objects are dropped from the
 * database.
 */
package com.vallalix.android.tapzoo.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.descriptor.ColumnType;
import com.vallalix.android.tapzoo.descriptor.FieldInfo;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GridListener;
import com.vallalix.android.tapzoo.game.PresetCompositeMap;

import java.util.ArrayList;
import java.util.List;

public class GameGridPersister extends TablePersister {

    public GameGridPersister(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int fromVersion) {
        switch (fromVersion) {
        case 1:
            List<FieldInfo> fields = new ArrayList<FieldInfo>();
            fields.add(new FieldInfo("map_id", ColumnType.INT, "1", true));
            // An upgrade time of -1 is the default when no value is written.
            fields.add(new FieldInfo("upgradeMapLevelAtTime", ColumnType.LONG, "-1", true));
            createTable(db, fields);
            ContentValues values = new ContentValues();
            // Seeds the single row with ZooConfig.sixValue as map_id; upgradeMapLevelAtTime takes
            // its -1 default.
            values.put("map_id", String.valueOf(ZooConfig.sixValue));
            db.insert(getTableName(), null, values);
            break;
        }
    }

    public void addListener(GameGrid grid) {
        grid.addListener(new GameGridListener(this, grid));
    }

    @Override
    protected void persist(Object entity) {
        saveGameGrid((GameGrid) entity);
    }

    @Override
    public Object getInstance(Object primaryKey) {
        return loadGrid(primaryKey);
    }

    protected void saveGameGrid(GameGrid gameGrid) {
        ContentValues values = new ContentValues();
        values.put("map_id", gameGrid.getLevel().getMapId());
        values.put("upgradeMapLevelAtTime", gameGrid.getEndTime());
        // A null where clause updates every row, matching the single seeded row.
        getDatabase().update(getTableName(), values, null, null);
    }

    /**
     * The key is ignored; the grid comes from the first row of the table.
     */
    public <K> GameGrid loadGrid(K primaryKey) {
        String[] columns = new String[] { "map_id", "upgradeMapLevelAtTime" };
        Cursor cursor = getDatabase().query(getTableName(), columns, null, null, null, null, null, null);
        // Reads without checking getCount, so the table must already hold its seeded row.
        cursor.moveToFirst();
        int mapId = cursor.getInt(0);
        long upgradeMapLevelAtTime = cursor.getLong(1);
        cursor.close();
        GameGrid gameGrid = new GameGrid(new PresetCompositeMap(mapId));
        // The stored time is applied with the silent setter while the grid is being built from
        // storage.
        gameGrid.setEndTimeSilently(upgradeMapLevelAtTime);
        return gameGrid;
    }

    @Override
    public String getTableName() {
        return "gamegrid";
    }

}
