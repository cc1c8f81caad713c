/*
 * Stand-in for Google Analytics v3, which is not served any more: trackers write their hits to
 * the log.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

  private static GoogleAnalytics instance;
  private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleAnalytics();
    }
    return instance;
  }

  public synchronized Tracker getTracker(String trackingId) {
    if (!trackers.containsKey(trackingId)) {
      trackers.put(trackingId, new Tracker(trackingId));
    }
    return trackers.get(trackingId);
  }
}
