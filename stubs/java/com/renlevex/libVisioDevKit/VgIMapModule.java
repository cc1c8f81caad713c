/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): the map module: places, their floors and labels, the floors' heights, the avatar. */
package com.renlevex.libVisioDevKit;

public class VgIMapModule extends VgIModule {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgIMapModule(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgIMapModule obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /** False for a place the map does not hold. */
  public boolean queryPlaceDescriptor(String placeId, VgPlaceDescriptor descriptor) {
    Engine engine = engine();
    synchronized (engine) {
      Engine.Place place = engine.places.get(placeId);
      if (place == null) {
        return false;
      }
      double span = Math.max(place.width, place.height) * Engine.METERS_PER_DEGREE;
      descriptor.set(new VgIViewPoint(new VgPosition(place.lon, place.lat, Math.max(30, span * 4))), place.layer);
      return true;
    }
  }

  public boolean getHeightRangeForLayer(String layerName, float[] max, float[] min) {
    Engine engine = engine();
    synchronized (engine) {
      Engine.Layer layer = engine.layer(layerName);
      if (layer == null) {
        return false;
      }
      max[0] = layer.heightMax;
      min[0] = layer.heightMin;
      return true;
    }
  }

  /** The text drawn on a place. */
  public boolean setPlaceLabel(String placeId, String label) {
    Engine engine = engine();
    synchronized (engine) {
      Engine.Place place = engine.places.get(placeId);
      if (place != null) {
        place.label = label;
      }
      return place != null;
    }
  }

  /** The text drawn on a place, or null. */
  public String getPlaceLabel(String placeId) {
    Engine engine = engine();
    synchronized (engine) {
      Engine.Place place = engine.places.get(placeId);
      return place == null ? null : place.label;
    }
  }

  /** The user's position, or null to hide it. */
  public void setAvatarPosition(VgPosition position) {
    Engine engine = engine();
    synchronized (engine) {
      engine.avatar = position;
    }
  }

  public java.util.List<String> getPlaceIds() {
    Engine engine = engine();
    synchronized (engine) {
      return new java.util.ArrayList<String>(engine.places.keySet());
    }
  }
}
