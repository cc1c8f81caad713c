/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): the navigation module. */
package com.renlevex.libVisioDevKit;

public class VgINavigationModule extends VgIModule {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgINavigationModule(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgINavigationModule obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
