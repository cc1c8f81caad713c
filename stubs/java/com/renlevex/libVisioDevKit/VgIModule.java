/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): a module of the loaded map. */
package com.renlevex.libVisioDevKit;

public class VgIModule {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgIModule(long cPtr, boolean cMemoryOwn) {
    
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgIModule obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  Engine engine() {
    return ((Engine.Module) libVisioDevKitJNI.object(swigCPtr)).engine;
  }
}
