package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.touch.ClickAction;

/**
 * Adaptor ClickAction that passes on completion to the panel's listener.
 *
 */
class CompleteListener implements ClickAction {
  final DragonBookPanel panel;

  CompleteListener(DragonBookPanel panel) {
    this.panel = panel;
  }

  @Override
  public void invoke(Object... args) {
    // Checked on every call, so completion is silently dropped while no listener is set.
    if (panel.listener != null) {
      panel.listener.onComplete();
    }
  }
}
