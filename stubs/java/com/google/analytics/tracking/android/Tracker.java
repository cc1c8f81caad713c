/*
 * Stand-in for Google Analytics v3's tracker: keeps the fields set on it and writes each hit,
 * with those fields, to the log.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

  private final String trackingId;
  private final Map<String, String> fields = new HashMap<String, String>();

  Tracker(String trackingId) {
    this.trackingId = trackingId;
  }

  /** A null value removes the field. */
  public void set(String key, String value) {
    if (value == null) {
      fields.remove(key);
    } else {
      fields.put(key, value);
    }
  }

  public void send(Map<String, String> hit) {
    Map<String, String> all = new HashMap<String, String>(fields);
    all.putAll(hit);
    Log.i("GoogleAnalytics", trackingId + " " + all);
  }
}
