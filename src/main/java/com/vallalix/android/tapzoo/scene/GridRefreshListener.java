/*
 * Grid listener that reacts only to level changes by rebuilding the scene's board bounds and view;
 * other grid events keep the base no-op behaviour.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.NoOpGridListener;

class GridRefreshListener extends NoOpGridListener {

    final ZooScene scene;

    GridRefreshListener(ZooScene scene) {
        this.scene = scene;
    }

    @Override
    public void onLevelChanged() {
        scene.refreshBoard();
    }

}
