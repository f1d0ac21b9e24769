/*
 * Grid listener that reacts to two events and ignores the rest: a reset passes the grid to the
 * owning GameGridPersister's save, and a removed object is removed from the default GameDatabase.
 */
package com.vallalix.android.tapzoo.persistence;

import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.NoOpGridListener;

class GameGridListener extends NoOpGridListener {

    final GameGridPersister owner;
    final GameGrid grid;

    GameGridListener(GameGridPersister owner, GameGrid grid) {
        this.owner = owner;
        this.grid = grid;
    }

    @Override
    public void onReset() {
        owner.save(grid);
    }

    @Override
    public void onObjectRemoved(GridObject object) {
        // Goes through the default GameDatabase rather than the owner, so removal is not limited
        // to the grid's own table.
        GameDatabase.getDefaultInstance().removeEntity(object);
    }

}
