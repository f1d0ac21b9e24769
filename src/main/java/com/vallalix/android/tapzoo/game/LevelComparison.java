package com.vallalix.android.tapzoo.game;

/**
 * How a dragon's level must compare to a rule's level; the constant names are the words of the
 * battle requirements column ("x:Level:AtLeast:5").
 */
enum LevelComparison {
  AtLeast("at least"), AtMost("at most"), Exactly("exactly");

  private final String text;

  LevelComparison(String text) {
    this.text = text;
  }

  /**
   * value is compared against level: AtLeast with level 5 accepts 5 and 6 but not 4.
   */
  boolean matches(int value, int level) {
    return this == AtLeast ? value >= level : this == AtMost ? value <= level : value == level;
  }

  @Override
  public String toString() {
    return text;
  }
}
