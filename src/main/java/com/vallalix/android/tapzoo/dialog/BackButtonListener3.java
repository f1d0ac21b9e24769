/*
 * Dismisses the achievements dialog on click, which also runs that dialog's dismiss listener.
 */
package com.vallalix.android.tapzoo.dialog;

import android.view.View;

class BackButtonListener3 implements View.OnClickListener {
  final AchievementsDialog owner;

  BackButtonListener3(AchievementsDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.dismiss();
  }
}
