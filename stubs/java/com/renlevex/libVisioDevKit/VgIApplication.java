/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): an application: its engine and its modules (Map, Routing, Navigation, 3D), which
 * exist once a map is loaded. */
package com.renlevex.libVisioDevKit;

public class VgIApplication {

  private final VgIEngine engine = new VgIEngine();

  public VgIEngine editEngine() {
    return engine;
  }

  public VgIModuleManager editModuleManager() {
    return new VgIModuleManager(engine.engine);
  }
}
