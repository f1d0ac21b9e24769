/*
 * Forwards a click to the panel's listener as onPairAssigned, and drops it when no listener is
 * set.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.touch.ClickAction;

/**
 * Adaptor ClickAction that passes on pair assignments to the panel's listener.
 *
 */
class PairListener implements ClickAction {
  final DragonBookPanel panel;

  PairListener(DragonBookPanel panel) {
    this.panel = panel;
  }

  @Override
  public void invoke(Object... args) {
    if (panel.listener != null) {
      // args[0] must be an AnimalType and args[1] a BattleProgress2, or the casts throw.
      panel.listener.onPairAssigned((AnimalType) args[0], (BattleProgress2) args[1]);
    }
  }
}
