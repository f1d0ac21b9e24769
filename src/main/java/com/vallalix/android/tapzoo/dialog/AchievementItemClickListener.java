/*
 * Handles throttled taps on the achievements list by reading the tapped row from the list's
 * current adapter. A completable achievement closes the owning dialog and is completed; any other
 * achievement opens a details dialog over the owner.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalix.android.tapzoo.game.Achievement2;

class AchievementItemClickListener extends ThrottledItemClickListener {
  final AchievementsDialog owner;
  final ListView listView;

  AchievementItemClickListener(AchievementsDialog owner, ListView listView) {
    this.owner = owner;
    this.listView = listView;
  }

  @Override
  public void onThrottledItemClick(AdapterView<?> parent, View view, int index, long id) {
    // The row is read from whatever adapter LoadAchievementsTask last installed, so the index
    // refers to the list as currently shown.
    Achievement2 achievement = (Achievement2) listView.getAdapter().getItem(index);
    if (achievement.canComplete()) {
      // The dismiss happens before complete() runs, so the owner's dismiss listener fires first.
      owner.dismiss();
      achievement.complete();
    }
    else {
      new AchievementDetailsDialog(owner.activity, owner, achievement, owner.gameData.getData()).show();
    }
  }
}
