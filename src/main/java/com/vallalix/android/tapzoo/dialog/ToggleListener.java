/*
 * Flips the owner's completedView flag on each click, then refreshes so the title bar, icon and
 * list follow it.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class ToggleListener implements View.OnClickListener {
  final AchievementsDialog owner;

  ToggleListener(AchievementsDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.completedView = !owner.completedView;

    owner.refresh();
  }
}
