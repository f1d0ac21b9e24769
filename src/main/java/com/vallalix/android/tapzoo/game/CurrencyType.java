/*
 * Lists the in-game currencies, each with a short code plus singular and plural display names; the
 * StringQuad also keeps lowercase copies of both names.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.util.StringQuad;

/**
 * In game currency. Ordinal value is important.
 * 
 */
public enum CurrencyType {
  coins("coin", "Gold", "Gold"), // 0
  stars("gold", "Jewel", "Jewels"), // 1
  points("bp", "Battle Exp", "Battle Exp"); // 2

  private final String code;
  public final StringQuad names;

  CurrencyType(String code, String singular, String plural) {
    this.code = code;
    this.names = new StringQuad(singular, singular.toLowerCase(), plural, plural.toLowerCase());
  }

  /**
   * Maps a stored number back by declaration order, so reordering the constants changes the
   * meaning of saved values. A number outside 0 to 2 throws ArrayIndexOutOfBoundsException.
   */
  public static CurrencyType fromOrdinal(int number) {
    CurrencyType[] values = values();
    return values[number];
  }

  public String getCode() {
    return code;
  }

  @Override
  public String toString() {
    return names.fourth;
  }

}
