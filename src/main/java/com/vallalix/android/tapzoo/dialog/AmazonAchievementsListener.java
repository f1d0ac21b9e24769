/*
 * Throttled click handler that opens AchievementHelper's achievements overlay; AchievementsDialog
 * attaches it only when the helper reports support.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

import com.vallalix.android.tapzoo.game.AchievementHelper;

class AmazonAchievementsListener extends ThrottledClickListener {
  final AchievementsDialog owner;

  AmazonAchievementsListener(AchievementsDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onThrottledClick(View clickedView) {
    AchievementHelper.showAchievementsOverlay2();
  }
}
