/* Stand-in for Google Maps: a marker on the map. */
package com.google.android.gms.maps.model;

public final class Marker {

  private final MarkerOptions options;

  public Marker(MarkerOptions options) {
    this.options = options;
  }

  public LatLng getPosition() {
    return options.position;
  }

  public String getTitle() {
    return options.title;
  }

  public BitmapDescriptor getIcon() {
    return options.icon;
  }
}
