/*
 * ClickAction whose invoke ignores all its arguments and has no effect; it holds the panel it was
 * built for.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.touch.ClickAction;

/**
 * Listener that does nothing.
 *
 */
class NullListener implements ClickAction {
  final DragonBookPanel panel;

  NullListener(DragonBookPanel panel) {
    this.panel = panel;
  }

  @Override
  public void invoke(Object... args) {
  }
}
