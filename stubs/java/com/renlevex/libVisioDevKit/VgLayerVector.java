/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): the floors of the map, from the lowest. */
package com.renlevex.libVisioDevKit;

import java.util.ArrayList;
import java.util.List;

public class VgLayerVector {

  private final List<VgILayer> layers = new ArrayList<VgILayer>();

  VgLayerVector(Engine engine) {
    synchronized (engine) {
      for (Engine.Layer layer : engine.layers) {
        layers.add(new VgILayer(layer.name));
      }
    }
  }

  public long size() {
    return layers.size();
  }

  public VgILayer get(int index) {
    return layers.get(index);
  }
}
