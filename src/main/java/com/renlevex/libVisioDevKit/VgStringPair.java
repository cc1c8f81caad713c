/*
 * Wraps a native pair of strings through its address. Each getter and setter reads or writes the
 * native first or second field through libVisioDevKitJNI. Ownership follows the same delete and
 * finalize rule as the other wrappers: memory is freed only when swigCMemOwn is true, and the
 * address is zeroed afterwards.
 */
package com.renlevex.libVisioDevKit;

public class VgStringPair {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * With cMemoryOwn set to false, delete leaves the native pair alive and only clears this
   * wrapper's address.
   */
  protected VgStringPair(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VgStringPair obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
    swigCMemOwn = false;
    libVisioDevKitJNI.delete_VgStringPair(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VgStringPair() {
    this(libVisioDevKitJNI.new_VgStringPair__SWIG_0(), true);
  }

  public VgStringPair(String first, String second) {
    this(libVisioDevKitJNI.new_VgStringPair__SWIG_1(first, second), true);
  }

  /**
   * The new native pair is built from p's native address, and a null p sends address 0. The result
   * is owned by this wrapper, independently of p.
   */
  public VgStringPair(VgStringPair p) {
    this(libVisioDevKitJNI.new_VgStringPair__SWIG_2(getCPtr(p), p), true);
  }

  /**
   * The value is written into the native pair, so later reads through any wrapper of the same
   * address see it.
   */
  public void setFirst(String value) {
    libVisioDevKitJNI.VgStringPair_first_set(swigCPtr, this, value);
  }

  public String getFirst() {
    return libVisioDevKitJNI.VgStringPair_first_get(swigCPtr, this);
  }

  public void setSecond(String value) {
    libVisioDevKitJNI.VgStringPair_second_set(swigCPtr, this, value);
  }

  public String getSecond() {
    return libVisioDevKitJNI.VgStringPair_second_get(swigCPtr, this);
  }

}
