/*
 * Wraps a native string list through its address in swigCPtr, and every method passes that address
 * to a matching libVisioDevKitJNI call. The swigCMemOwn flag decides whether delete frees the
 * native list. Both delete and finalize end with the address set to 0.
 */
package com.renlevex.libVisioDevKit;

public class VgStringList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgStringList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to address 0, so native calls receive a null address rather than throwing
   * here.
   */
  protected static long getCPtr(VgStringList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The owner flag is cleared before the native free, so a second call, such as from finalize,
   * frees nothing twice. A non-owning wrapper only drops its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
    swigCMemOwn = false;
    libVisioDevKitJNI.delete_VgStringList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VgStringList() {
    // The new native list is owned, so delete frees it.
    this(libVisioDevKitJNI.new_VgStringList(), true);
  }

  public long size() {
    return libVisioDevKitJNI.VgStringList_size(swigCPtr, this);
  }

  public boolean isEmpty() {
    return libVisioDevKitJNI.VgStringList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    libVisioDevKitJNI.VgStringList_clear(swigCPtr, this);
  }

  public void add(String x) {
    libVisioDevKitJNI.VgStringList_add(swigCPtr, this, x);
  }

  public String get(int i) {
    return libVisioDevKitJNI.VgStringList_get(swigCPtr, this, i);
  }

}
