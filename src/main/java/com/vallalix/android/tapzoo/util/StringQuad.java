/*
 * Immutable holder that groups four string values so a method can return or pass them together.
 */
package com.vallalix.android.tapzoo.util;

/**
 * Holds four strings.
 */
public class StringQuad {
  public final String first;
  public final String second;
  public final String third;
  public final String fourth;

  public StringQuad(String first, String second, String third, String fourth) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }
}
