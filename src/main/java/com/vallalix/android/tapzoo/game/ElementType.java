package com.vallalix.android.tapzoo.game;

import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;

public class ElementType {
  private String name;

  private String imageFilename;

  /**
   * Maps elements to the numerical strength against them
   */
  private Map<ElementType, Integer> strengthAgainst;

  /**
   * Maps the names of the elements this one is strong against to the literal numerical strength.
   */
  private Map<String, Integer> strongAgainstSpec;

  private String introText;

  private String introImage;

  public ElementType(String name, String imageFilename,
      Map<String, Integer> strongAgainstSpec, String introText, String introImage) {
    this.name = name;
    this.imageFilename = imageFilename;
    this.strongAgainstSpec = strongAgainstSpec;
    // Blank intro text leaves both intro text and image null. A literal backslash-n becomes a
    // newline.
    if (introText != null && introText.trim().length() > 0) {
      this.introText = introText.replace("\\n", "\n");
      this.introImage = introImage;
    }
  }

  /**
   * Connects the registered set of elements together
   */
  public static void linkElements(Map<String, ElementType> elements) {
    // create empty maps
    for (ElementType type : elements.values()) {
      type.strengthAgainst = Maps.newHashMap();
    }

    // initialize those maps from their specs
    for (ElementType type : elements.values()) {
      for (Map.Entry<String, Integer> spec : type.strongAgainstSpec.entrySet()) {
        ElementType strengthAgainst = elements.get(spec.getKey());
        type.strengthAgainst.put(strengthAgainst, spec.getValue());
        // Strengths mirror each other: A strong against B by 2 gives B -2 against A. If both name
        // each other, the later spec wins that direction.
        strengthAgainst.strengthAgainst.put(type, -spec.getValue()); // the opponent is weak
                                                                     // against this element
      }
    }

    for (ElementType type : elements.values()) {
      // Sealed after linking, so later puts throw.
      type.strengthAgainst = Collections.unmodifiableMap(type.strengthAgainst);
    }
  }

  /**
   * A null element is weaker than any element, and two nulls tie.
   */
  public static int compareStrength(ElementType type1, ElementType type2) {
    if (type1 == null && type2 == null) {
      return 0;
    } else if (type1 == null) {
      return -1;
    } else if (type2 == null) {
      return 1;
    }
    
    return type1.getStrengthAgainst(type2);
  }

  /**
   * @return if it is greater than 0, it means this element is strong against the other element. If
   *         it is less than 0, it means this element is weak against the other element. If it
   *         equals 0, then it is neutral.
   */
  public int getStrengthAgainst(ElementType opponent) {
    Integer relativeStrength = strengthAgainst.get(opponent);
    return relativeStrength == null ? 0 : relativeStrength.intValue();
  }

  /**
   * @return true if both objects represent the same element type.
   */
  @Override
  public boolean equals(Object o) {
    boolean returnValue = false;
    if (o != null) {
      if (o == this) {
        returnValue = true;
      } else if (o.getClass() == getClass()) {
        returnValue = name.equals(((ElementType) o).name);
      }
    }
    return returnValue;
  }

  public String getName() {
    return name;
  }

  @Override
  public int hashCode() {
    // Based on the name only, consistent with equals.
    return (getClass().getSimpleName() + "|" + name).hashCode();
  }

  public String getImageFilename() {
    return imageFilename;
  }
  
  public String getImagePath() {
    return "Battle/Elements/" + getImageFilename();
  }

  public String getIntroText() {
    return introText;
  }

  public String getIntroImage() {
    return introImage;
  }

  @Override
  public String toString() {
    return "<ElementType=" + name + ">";
  }
}
