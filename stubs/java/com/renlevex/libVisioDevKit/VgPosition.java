/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): a position, longitude, latitude and altitude. */
package com.renlevex.libVisioDevKit;

public class VgPosition {

  private double x;
  private double y;
  private double z;

  public VgPosition(double xOrLongitude, double yOrLatitude, double zOrAltitude) {
    set(xOrLongitude, yOrLatitude, zOrAltitude);
  }

  void set(double xOrLongitude, double yOrLatitude, double zOrAltitude) {
    x = xOrLongitude;
    y = yOrLatitude;
    z = zOrAltitude;
  }

  public double getMXOrLongitude() {
    return x;
  }

  public double getMYOrLatitude() {
    return y;
  }

  public double getMZOrAltitude() {
    return z;
  }

  public void setMXOrLongitude(double value) {
    x = value;
  }

  public void setMYOrLatitude(double value) {
    y = value;
  }

  public void setMZOrAltitude(double value) {
    z = value;
  }
}
