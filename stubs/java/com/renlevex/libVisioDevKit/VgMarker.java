/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): a marker on the map. */
package com.renlevex.libVisioDevKit;

public class VgMarker {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgMarker(long cPtr, boolean cMemoryOwn) {
    
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgMarker obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        libVisioDevKitJNI.delete_VgMarker(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
