package com.vallalix.android.tapzoo.dialog;

/**
 * Per-pack data held by ValuePackCatalog: offer duration in seconds, the multiplier applied to the
 * coin display, the animal type name, the minimum player level and the image path.
 */
public class ValuePackInfo {
  final ValuePackCatalog catalog;
  public long duration;
  public int multiplier;
  public String name;
  public int minLevel;
  public String imagePath;

  public ValuePackInfo(ValuePackCatalog catalog, long duration, int multiplier,
      String name, int minLevel, String imagePath) {
    this.catalog = catalog;
    this.duration = duration;
    this.multiplier = multiplier;
    this.name = name;
    this.minLevel = minLevel;
    this.imagePath = imagePath;
  }
}
