/*
 * Java handle for a native text marker, layered on VgMarker. The base class holds the upcast
 * address and the ownership flag, while this class keeps the derived address for its own calls.
 */
package com.renlevex.libVisioDevKit;

public class VgTextMarker extends VgMarker {
  private long swigCPtr;

  protected VgTextMarker(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address converted by VgTextMarker_SWIGUpcast, so inherited
    // methods act on the marker view.
    super(libVisioDevKitJNI.VgTextMarker_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgTextMarker obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Freeing and ownership are left to VgMarker.delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      super.delete();
    }
  }

  public VgTextMarker() {
    this(libVisioDevKitJNI.new_VgTextMarker(), true);
  }

  public VgTextMarker asTextMarker() {
    long cPtr = libVisioDevKitJNI.VgTextMarker_asTextMarker(swigCPtr, this);
    // The returned wrapper never owns its object, so deleting it never frees native memory. A 0
    // result gives null.
    return (cPtr == 0) ? null : new VgTextMarker(cPtr, false);
  }

}
