package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.BattleProgress2;
import com.vallalix.android.tapzoo.touch.ClickAction;

/**
 * Adaptor ClickAction that passes on item receipt to the panel's listener.
 *
 */
class ItemListener implements ClickAction {
  final DragonBookPanel panel;

  ItemListener(DragonBookPanel panel) {
    this.panel = panel;
  }

  @Override
  public void invoke(Object... args) {
    // The listener is read at invocation time, so one set after this adaptor was built still
    // receives events; args[0] must be a BattleProgress2.
    if (panel.listener != null) {
      panel.listener.onItemReceived((BattleProgress2) args[0]);
    }
  }
}
