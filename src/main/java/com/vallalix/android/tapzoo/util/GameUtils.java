package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.game.ElementTypeRegistry;
import com.vallalix.android.tapzoo.game.WeightedElementPicker;

public class GameUtils {

  /** @return the image path for the specified battle round icon */
  public static String getRoundIconPath(int i) {
    return "Battle/icon_round_" + i + "_2x.png";
  }

  /** Parses "element:weight" entries separated by '-' into a locked picker. */
  public static WeightedElementPicker parseItemBag(String value) {
    WeightedElementPicker itemsPicker = new WeightedElementPicker();

    for (String bagValue : StringUtils.splitDash(value)) {
      // Each entry must hold a ':'; without one, tmp[1] throws ArrayIndexOutOfBoundsException, and
      // a non-numeric weight throws NumberFormatException.
      String[] tmp = bagValue.split(":");
      itemsPicker.addWeight(
          ElementTypeRegistry.getInstance().findElement(tmp[0], false),
          Integer.parseInt(tmp[1]));
    }
    // Locked after every weight is added, so callers get a finished picker.
    itemsPicker.lock();

    return itemsPicker;
  }
}
