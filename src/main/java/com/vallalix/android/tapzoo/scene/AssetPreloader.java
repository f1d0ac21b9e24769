/*
 * Walks the game's catalogs level by level and hands the image names of matching entries to
 * ImageLoader's removeFile. start covers the static catalogs (avatars, boats, achievements) and
 * every level from 1 to one past the player's current level. It then registers a
 * LevelUpPreloadListener, which reads and advances player and lastLevel to handle each later
 * level-up. Three predicate classes pick entries per level: required level for animals, trees,
 * structures, catalog objects and battlebook sets, and the level derived from required experience
 * for battle types.
 */
package com.vallalix.android.tapzoo.scene;

import com.google.common.collect.Collections2;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.game.AchievementRegistry;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.AvatarType;
import com.vallalix.android.tapzoo.game.BattleTypes;
import com.vallalix.android.tapzoo.game.BattlebookSetRegistry;
import com.vallalix.android.tapzoo.game.BoatTypeRegistry;
import com.vallalix.android.tapzoo.game.GameObjectCatalog;
import com.vallalix.android.tapzoo.game.GameObjectTypes;
import com.vallalix.android.tapzoo.game.NameListProvider;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.util.ImageLoader;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.util.Collection;
import java.util.HashSet;

public class AssetPreloader {

    PlayerData player;
    /**
     * Highest player level already handled; LevelUpPreloadListener compares against it and
     * advances it.
     */
    int lastLevel;

    public AssetPreloader(PlayerData player) {
        this.player = player;
        this.lastLevel = player.getLevel();
    }

    /**
     * Collections2.filter returns lazy views, so each predicate runs while preloadNames iterates.
     * The skip flag only disables this method; start still processes the static catalogs.
     */
    final void preloadLevel(long levelId) {
        if (ZooConfig.skipAssetPreload) {
            return;
        }

        LevelIdFilter levelFilter = new LevelIdFilter(this, levelId);
        ItemCategoryFilter itemSet = new ItemCategoryFilter(this, levelId);
        ChallengeCategoryFilter challengeCategory =
            new ChallengeCategoryFilter(this, levelId);
        preloadNames(Collections2.filter(AnimalTypeRegistry.getInstance().
                getAnimalTypes(), levelFilter));
        preloadNames(Collections2.filter(GameObjectTypes.getInstance().
                getTreeTypes(), levelFilter));
        preloadNames(Collections2.filter(GameObjectTypes.getInstance().
                getStructureTypes(), levelFilter));
        preloadNames(Collections2.filter(GameObjectCatalog.getInstance().
                getAllObjects(), levelFilter));

        preloadNames(Collections2.filter(BattlebookSetRegistry.getInstance().
                getSets(), itemSet));
        preloadNames(Collections2.filter(BattleTypes.getInstance().
                getBattleTypes(), challengeCategory));
    }

    private void preloadNames(Collection<? extends NameListProvider> packages) {
        // A set, so a name shared by several providers reaches removeFile once.
        HashSet<String> fileNames = new HashSet<String>();
        for (NameListProvider provider : packages) {
            fileNames.addAll(provider.getNames());
        }
        for (String fileName : fileNames) {
            ImageLoader.getInstance().removeFile(fileName);
        }
    }

    private void preloadStaticAssets() {
        preloadNames(AvatarType.getAllAvatars());
        preloadNames(BoatTypeRegistry.getInstance().getBoatTypes());
        preloadNames(AchievementRegistry.getInstance().getAchievements());
    }

    public void start() {
        long nowMillis = System.currentTimeMillis();
        preloadStaticAssets();
        // The bound is inclusive and one past the current level, so a level-3 player gets levels
        // 1, 2, 3 and 4.
        for (int i = 1; i <= player.getLevel() + 1; ++i) {
            preloadLevel(i);
        }
        TapZooLog.logInfo("assetPreload", "asset preload preparation runtime " +
                "(ms): " + (System.currentTimeMillis() - nowMillis));
        //register event handler for level up
        player.addListener(new LevelUpPreloadListener(this));
    }

}
