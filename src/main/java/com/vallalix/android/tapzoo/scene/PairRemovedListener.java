package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.touch.ClickAction;

/**
 * Adaptor ClickAction that passes on pair removal to the panel's listener.
 *
 */
class PairRemovedListener implements ClickAction {
  final DragonBookPanel panel;

  PairRemovedListener(DragonBookPanel panel) {
    this.panel = panel;
  }

  @Override
  public void invoke(Object... args) {
    // Expects args[0] as the AnimalType; with no listener set, the removal is silently dropped.
    if (panel.listener != null) {
      panel.listener.onPairRemoved((AnimalType) args[0]);
    }
  }
}
