/*
 * Runnable that asks the activity's zoo view to refresh when run.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.ZooActivity;

final class ActivityTask implements Runnable {
  ZooActivity activity;
  
  @Override
  public void run() {
    activity.getZooView().refresh();
  }
}
