package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

/**
 * Different types of arrow targets.
 */
enum ArrowTargetType {
  TAP_TO_COMPLETE("TapToComplete"),
  BREED_ANIMAL("Breed"),
  SELECT_BATTLE_ANIMAL("BattleSelect"),
  BATTLEBOOK("Battlebook"),
  BUY_ANIMAL("Buy");
  
  private final String label;
  
  ArrowTargetType(String label) {
    this.label = label;
  }
  
  /**
   * Returns an enum value from a string label, ignoring its case.
   */
  public static ArrowTargetType fromLabel(String label) {
    for (ArrowTargetType type : values()) {
      // Matching ignores case, so "buy" and "Buy" both map to BUY_ANIMAL.
      if (type.label.equalsIgnoreCase(label)) {
        return type;
      }
    }
    ErrorReporter.report(new ContinuableException(
          "No Arrow TargetType named '" + label + "'"));
    // Callers must accept null for an unrecognised label.
    return null;
  }
  
}
