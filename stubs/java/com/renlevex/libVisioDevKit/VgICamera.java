/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): the camera, looking down at a target from an altitude. */
package com.renlevex.libVisioDevKit;

public class VgICamera {

  private final Engine engine;

  VgICamera(Engine engine) {
    this.engine = engine;
  }

  /** The viewpoint that shows every position, with the margins in pixels around them. */
  public VgIViewPoint getViewpointFromPositions(VgPositionVector positions, long left, long right, long top, long bottom,
      double pitch, double heading) {
    double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE, minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
    for (VgPosition p : positions.positions) {
      minLon = Math.min(minLon, p.getMXOrLongitude());
      maxLon = Math.max(maxLon, p.getMXOrLongitude());
      minLat = Math.min(minLat, p.getMYOrLatitude());
      maxLat = Math.max(maxLat, p.getMYOrLatitude());
    }
    double span = Engine.distance(minLon, minLat, maxLon, maxLat);
    return new VgIViewPoint(new VgPosition((minLon + maxLon) / 2, (minLat + maxLat) / 2, Math.max(30, span * 1.5)));
  }

  public void setViewpoint(VgIViewPoint viewPoint) {
    synchronized (engine) {
      VgPosition p = viewPoint.getMPosition();
      engine.camera.getMPosition().set(p.getMXOrLongitude(), p.getMYOrLatitude(), Math.max(10, p.getMZOrAltitude()));
    }
  }

  public VgIViewPoint getViewpoint() {
    return engine.camera;
  }

  public double getPitch() {
    return engine.pitch;
  }

  public double getHeading() {
    return engine.heading;
  }
}
