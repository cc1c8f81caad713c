/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): a text marker. */
package com.renlevex.libVisioDevKit;

public class VgTextMarkerDescriptor extends VgMarkerDescriptor {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgTextMarkerDescriptor(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgTextMarkerDescriptor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
