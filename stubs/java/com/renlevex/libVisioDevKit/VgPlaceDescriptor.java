/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): what the map knows of a place: its floor and the viewpoint that shows it. */
package com.renlevex.libVisioDevKit;

public class VgPlaceDescriptor {

  private VgIViewPoint viewpoint;
  private String layerName;

  void set(VgIViewPoint viewpoint, String layerName) {
    this.viewpoint = viewpoint;
    this.layerName = layerName;
  }

  public VgIViewPoint getMViewpoint() {
    return viewpoint;
  }

  public String getMLayerName() {
    return layerName;
  }
}
