/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): what turns touches into camera moves. */
package com.renlevex.libVisioDevKit;

public class VgManipulator {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgManipulator(long cPtr, boolean cMemoryOwn) {
    
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgManipulator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
