/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): the manipulator of drags and pinches. */
package com.renlevex.libVisioDevKit;

public class VgSimpleGestureManipulator extends VgManipulator {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgSimpleGestureManipulator(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgSimpleGestureManipulator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
