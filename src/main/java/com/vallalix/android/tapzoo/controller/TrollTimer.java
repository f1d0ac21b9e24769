/*
 * Drives TrollController from WallClock ticks. It adds each tick's elapsed time to the
 * controller's counter and tries one troll spawn whenever 10000 or more has built up. It then
 * updates every active troll.
 */
package com.vallalix.android.tapzoo.controller;

import com.google.common.collect.Sets;
import com.vallalix.android.tapzoo.game.AnimatedGorilla;
import com.vallalix.android.tapzoo.game.TickerBase;

/**
 * Handles updating troll requests and spawning new events.
 */
class TrollTimer extends TickerBase {
  final TrollController controller;

  TrollTimer(TrollController controller) {
    super();
    this.controller = controller;
  }

  @Override
  protected void onTick(long elapsedMs) {
    controller.elapsedMs += elapsedMs;

    if (controller.elapsedMs >= 10000) {
      // Resetting to zero drops any time beyond 10000.
      controller.elapsedMs = 0;
      controller.maybeSpawnTroll();
    }

    // Iterates a copy of the trolls, so the controller's map can change while the trolls update.
    for (AnimatedGorilla ag : Sets
        .newHashSet(controller.activeTrolls.values())) {
      ag.update2();
    }
  }
}
