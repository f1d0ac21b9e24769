package com.vallalix.android.tapzoo.controller;

import com.vallalix.android.tapzoo.game.AnimatedGorilla;
import com.vallalix.android.tapzoo.game.ChangeListener;

/**
 * Drops a troll from the controller's active trolls once it has been
 * removed from the game grid.
 */
class TrollRemovalListener implements ChangeListener {
  final TrollController controller;
  final AnimatedGorilla troll;

  TrollRemovalListener(TrollController controller, AnimatedGorilla troll) {
    this.controller = controller;
    this.troll = troll;
  }

  @Override
  public void notifyChanged() {
    // Many kinds of change fire this listener, so the troll is dropped only once the grid no
    // longer holds it.
    if (!controller.world.containsObject(troll)) {
      controller.activeTrolls.remove(troll.getOwner().getId());
    }
  }
}
