/*
 * Player listener that acts when the level rises. It plays level-up music on reaching level 10 and
 * tries the value pack dialog on reaching that pack's minimum level. The first notification only
 * records the starting level and triggers neither.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialog.MusicController;
import com.vallalix.android.tapzoo.dialog.ValuePackCatalog;
import com.vallalix.android.tapzoo.dialog.ValuePackDialog;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.game.PlayerListener;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.persistence.GameDatabase;

class LevelUpListener implements PlayerListener {
    final ZooActivity activity;
    final PlayerData playerState;
    /**
     * Highest level seen so far; it is -1 until the first change.
     */
    private int level;

    LevelUpListener(ZooActivity activity, PlayerData playerState) {
        this.activity = activity;
        this.playerState = playerState;
        this.level = -1;
    }

    @Override
    public void onPlayerChanged() {
        final int newLevel = playerState.getLevel();
        if (newLevel > level) {
            if (newLevel == 10 && level != -1) {
                MusicController.playLevelUpMusic(ZooActivity.instance, false);
            }
            if (newLevel == ValuePackCatalog.getInstance().getMinLevel(
                    IapProduct.VALUE_PACK)
                    && level != -1) {
                final GameDatabase db = GameDatabase
                        .getInstance(ZooActivity.instance);
                if (db.isPurchased(IapProduct.VALUE_PACK)) {

                }
                // tryShow itself decides whether the dialog actually appears.
                ValuePackDialog.tryShow(IapProduct.VALUE_PACK,
                        ZooActivity.instance);
            }
            // The level is updated only on an increase, so a drop and a later rise back to 10 do
            // not replay the music.
            level = newLevel;
        }
    }
}
