/*
 * Wall-clock secondary listener that, on each tick, passes the current wall-clock time, not the
 * elapsed interval, to the topmost screen, if there is one.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.Ticker;
import com.vallalix.android.tapzoo.game.WallClock;

class ScreenTickListener implements Ticker {

  final ScreenLayer screen;

  ScreenTickListener(ScreenLayer screen) {
    this.screen = screen;
  }

  @Override
  public void tick(long elapsedTimeMS) {
    BaseScreen top = screen.getTopPopup();
    if (top != null) {
      top.onTick(WallClock.getTimeInMillis());
    }
  }
}
