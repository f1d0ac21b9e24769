package com.vallalix.android.tapzoo.analytics;

/**
 * Event class representing a single analytics event.  Events may optionally
 * have IDs for when they've been persisted.
 */
public class AnalyticsEvent {
  private String value;
  private int id;

  public AnalyticsEvent(int id, String value) {
    this.id = id;
    this.value = value;
  }

  public AnalyticsEvent(String value) {
    this(-1, value);
  }

  public String getValue() {
    return value;
  }

  public int getId() {
    return id;
  }
}
