/*
 * On any player change, it acts only when the level has risen past lastLevel. Going from 4 to 5
 * processes level 6 and then records 5, so later changes at level 5 do nothing.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.PlayerListener;

class LevelUpPreloadListener implements PlayerListener {

    final AssetPreloader preloader;

    LevelUpPreloadListener(AssetPreloader preloader) {
        this.preloader = preloader;
    }

    public void onPlayerChanged() {
        if (preloader.player.getLevel() > preloader.lastLevel) {
            preloader.preloadLevel(preloader.player.getLevel() + 1);
            preloader.lastLevel = preloader.player.getLevel();
        }
    }

}
