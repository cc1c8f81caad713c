/*
 * Stand-in for Google Analytics v3's hit builder: the fields of an app view hit.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

  private final Map<String, String> hit = new HashMap<String, String>();

  public static MapBuilder createAppView() {
    MapBuilder builder = new MapBuilder();
    builder.hit.put("&t", "appview");
    return builder;
  }

  public Map<String, String> build() {
    return new HashMap<String, String>(hit);
  }
}
