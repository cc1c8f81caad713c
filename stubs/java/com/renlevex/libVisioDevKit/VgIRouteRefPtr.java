/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): a computed route: its points, each on a floor, and its length. */
package com.renlevex.libVisioDevKit;

import java.util.List;

public class VgIRouteRefPtr {

  final List<Engine.RoutePoint> points;

  VgIRouteRefPtr(List<Engine.RoutePoint> points) {
    this.points = points;
  }

  public int getPointCount() {
    return points.size();
  }

  public VgPosition getPosition(int index) {
    Engine.RoutePoint p = points.get(index);
    return new VgPosition(p.lon, p.lat, 0);
  }

  public String getLayerName(int index) {
    return points.get(index).layer;
  }

  /** In metres. */
  public double getLength() {
    double length = 0;
    for (int i = 1; i < points.size(); i++) {
      length += Engine.distance(points.get(i - 1).lon, points.get(i - 1).lat, points.get(i).lon, points.get(i).lat);
    }
    return length;
  }
}
