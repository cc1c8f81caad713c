/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): the floors: which one is shown, or all of them stacked. */
package com.renlevex.libVisioDevKit;

public class VgILayerManager {

  private final Engine engine;

  VgILayerManager(Engine engine) {
    this.engine = engine;
  }

  public VgLayerVector editLayers() {
    return new VgLayerVector(engine);
  }

  public VgLayerVector getLayers() {
    return new VgLayerVector(engine);
  }

  public void setFocusedLayer(String name) {
    synchronized (engine) {
      if (engine.layer(name) != null) {
        engine.focusedLayer = name;
      }
    }
  }

  public String getFocusedLayerName() {
    return engine.focusedLayer;
  }

  public void setStackedView(boolean stacked) {
    synchronized (engine) {
      engine.stackedView = stacked;
    }
  }

  public boolean isStackedView() {
    return engine.stackedView;
  }
}
