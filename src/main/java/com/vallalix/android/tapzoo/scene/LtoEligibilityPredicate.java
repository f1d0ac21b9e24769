/*
 * Filters locked animal types for a limited-time offer. An animal qualifies when it is available,
 * the player's level meets its requirement, it is not already on the grid, fewer than five are
 * owned, and its image exists either locally or in the download cache. A qualifying animal whose
 * image is in neither place is queued for download and rejected this time, so it can pass a later
 * check.
 */
package com.vallalix.android.tapzoo.scene;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.download.ImageLoader;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.GameGrid;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.io.File;

class LtoEligibilityPredicate implements Predicate<Object> {

  final LtoPopup popup;

  LtoEligibilityPredicate(LtoPopup popup) {
    this.popup = popup;
  }

  @Override
  public boolean apply(Object animal) {
    return isEligible((AnimalType) animal);
  }

  public boolean isEligible(AnimalType a) {
    boolean eligible = false;

    GameGrid grid = popup.activity.getGameGrid();
    TapZooLog.logErrorMessage("LTO","Player level: "+ Integer.toString(popup.activity.getPlayer().getLevel()) +
          " Animal: " + a.getName() + " Required level: " + Integer.toString(a.getRequiredLevel()));
    File imgpath = new File(a.getImagePath());
    File dlimg = ImageLoader.getInstance().toCachePath(imgpath);
    if (a.isAvailable() && (popup.activity.getPlayer().getLevel() >= a.getRequiredLevel()) && !grid.containsItem(a) && a.getOwnedCount() < 5) {
      if (com.vallalix.android.tapzoo.util.ImageLoader.getInstance().exists(a.getImagePath())
          || ImageLoader.getInstance().isCachedFile(dlimg)) {
        eligible = true;
      } else {
        ImageLoader.getInstance().enqueueDownload(imgpath, new CacheDownloadTask(this, imgpath));
      }
    }
    return eligible;
  }

}
