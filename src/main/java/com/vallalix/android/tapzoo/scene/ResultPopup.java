package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.game.Decoration;

/**
 * UI for a decoration fight
 *
 */
public class ResultPopup extends DecorationLayer {

  /**
   * Makes a result popup based on a particular defender (decoration).
   */
  public ResultPopup(Decoration defender) {
    // All display and fight behaviour is inherited from DecorationLayer for this defender.
    super(defender);
  }
}
