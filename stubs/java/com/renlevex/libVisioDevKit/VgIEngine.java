/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): the engine of an application: database, floors, camera, and the drawing of the map. */
package com.renlevex.libVisioDevKit;

import android.graphics.Canvas;

public class VgIEngine {

  final Engine engine = new Engine();

  public VgILayerManager editLayerManager() {
    return new VgILayerManager(engine);
  }

  public VgILicenseManager editLicenseManager() {
    return new VgILicenseManager();
  }

  public VgIDatabase editDatabase() {
    return new VgIDatabase(engine);
  }

  public VgErrorCode getLastError() {
    return engine.lastError;
  }

  public String getErrorString(VgErrorCode code) {
    return code.name();
  }

  public VgICamera editCamera() {
    return new VgICamera(engine);
  }

  public VgPositionToolbox getPositionToolbox() {
    return new VgPositionToolbox();
  }

  /** Draws the map as the camera sees it. */
  public void render(Canvas canvas, int width, int height) {
    engine.render(canvas, width, height);
  }
}
