/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): an icon marker. */
package com.renlevex.libVisioDevKit;

public class VgIconMarkerDescriptor extends VgMarkerDescriptor {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgIconMarkerDescriptor(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgIconMarkerDescriptor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
