/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): finds the modules of the loaded map by name. */
package com.renlevex.libVisioDevKit;

import java.util.IdentityHashMap;
import java.util.Map;

public class VgIModuleManager {

  /** One handle per module object, so that casts find it again. */
  private static final Map<Object, Long> handles = new IdentityHashMap<Object, Long>();
  private final Engine engine;

  VgIModuleManager(Engine engine) {
    this.engine = engine;
  }

  public VgIModule queryModule(String name) {
    Engine.Module module;
    synchronized (engine) {
      module = engine.modules.get(name);
    }
    if (module == null) {
      return null;
    }
    synchronized (handles) {
      if (!handles.containsKey(module)) {
        handles.put(module, libVisioDevKitJNI.register(module));
      }
      return new VgIModule(handles.get(module), false);
    }
  }
}
