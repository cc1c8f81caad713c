/*
 * Wraps a native, growable string vector through its address. Size, capacity, reserve, element
 * access and clearing are each forwarded to libVisioDevKitJNI with that address. Native memory is
 * freed by delete or finalize only when the wrapper owns it, and afterwards the address is 0.
 */
package com.renlevex.libVisioDevKit;

public class VgStringVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VgStringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgStringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Freeing happens only while the address is nonzero and the wrapper owns it. The flag is cleared
   * first, so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
    swigCMemOwn = false;
    libVisioDevKitJNI.delete_VgStringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VgStringVector() {
    this(libVisioDevKitJNI.new_VgStringVector__SWIG_0(), true);
  }

  /**
   * n goes straight to the native constructor. The resulting vector is owned by this wrapper.
   */
  public VgStringVector(long n) {
    this(libVisioDevKitJNI.new_VgStringVector__SWIG_1(n), true);
  }

  public long size() {
    return libVisioDevKitJNI.VgStringVector_size(swigCPtr, this);
  }

  public long capacity() {
    return libVisioDevKitJNI.VgStringVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    libVisioDevKitJNI.VgStringVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return libVisioDevKitJNI.VgStringVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    libVisioDevKitJNI.VgStringVector_clear(swigCPtr, this);
  }

  public void add(String x) {
    libVisioDevKitJNI.VgStringVector_add(swigCPtr, this, x);
  }

  /**
   * The index is an int while size returns a long. Range handling is left to the native call.
   */
  public String get(int i) {
    return libVisioDevKitJNI.VgStringVector_get(swigCPtr, this, i);
  }

  public void set(int i, String val) {
    libVisioDevKitJNI.VgStringVector_set(swigCPtr, this, i, val);
  }

}
