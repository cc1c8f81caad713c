/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): the 3D module. */
package com.renlevex.libVisioDevKit;

public class VgI3DModule extends VgIModule {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgI3DModule(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgI3DModule obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
