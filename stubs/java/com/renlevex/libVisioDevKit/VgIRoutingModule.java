/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): the routing module: a route between two places, and the route shown. */
package com.renlevex.libVisioDevKit;

public class VgIRoutingModule extends VgIModule {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgIRoutingModule(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgIRoutingModule obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /** Null when either place is unknown or no connector joins their floors. */
  public VgIRouteRefPtr computeRoute(String fromPlaceId, String toPlaceId) {
    java.util.List<Engine.RoutePoint> points = engine().computeRoute(fromPlaceId, toPlaceId);
    return points == null ? null : new VgIRouteRefPtr(points);
  }

  public void showRoute(VgIRouteRefPtr route) {
    Engine engine = engine();
    synchronized (engine) {
      engine.route = route == null ? new java.util.ArrayList<Engine.RoutePoint>() : route.points;
    }
  }
}
