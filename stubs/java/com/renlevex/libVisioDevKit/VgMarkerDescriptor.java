/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): what a marker will look like. */
package com.renlevex.libVisioDevKit;

public class VgMarkerDescriptor {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgMarkerDescriptor(long cPtr, boolean cMemoryOwn) {
    
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgMarkerDescriptor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
