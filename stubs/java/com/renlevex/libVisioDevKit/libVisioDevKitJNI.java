/*
 * Stand-in for the VisioDevKit engine's native library (libVisioDevKitJNI), which can't be had
 * here: the "native" objects are plain Java objects in a handle table, and each call the SWIG
 * wrappers make is an ordinary static method over that table. No library is loaded.
 */
package com.renlevex.libVisioDevKit;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class libVisioDevKitJNI {

  private static final Map<Long, Object> handles = new ConcurrentHashMap<Long, Object>();
  private static final AtomicLong nextHandle = new AtomicLong(1);

  static long register(Object object) {
    long handle = nextHandle.getAndIncrement();
    handles.put(handle, object);
    return handle;
  }

  static Object object(long handle) {
    return handles.get(handle);
  }

  private static void release(long handle) {
    handles.remove(handle);
  }

  @SuppressWarnings("unchecked")
  private static ArrayList<String> strings(long handle) {
    return (ArrayList<String>) handles.get(handle);
  }

  private static String[] pair(long handle) {
    return (String[]) handles.get(handle);
  }

  public static int NULL_get() {
    return 0;
  }

  public static String msEmptyString_get() {
    return "";
  }

  // VgStringList
  public static long new_VgStringList() {
    return register(new ArrayList<String>());
  }

  public static void delete_VgStringList(long handle) {
    release(handle);
  }

  public static long VgStringList_size(long handle, VgStringList self) {
    return strings(handle).size();
  }

  public static boolean VgStringList_isEmpty(long handle, VgStringList self) {
    return strings(handle).isEmpty();
  }

  public static void VgStringList_clear(long handle, VgStringList self) {
    strings(handle).clear();
  }

  public static void VgStringList_add(long handle, VgStringList self, String value) {
    strings(handle).add(value);
  }

  public static String VgStringList_get(long handle, VgStringList self, int index) {
    return strings(handle).get(index);
  }

  // VgStringVector
  public static long new_VgStringVector__SWIG_0() {
    return register(new ArrayList<String>());
  }

  public static long new_VgStringVector__SWIG_1(long size) {
    ArrayList<String> vector = new ArrayList<String>();
    for (long i = 0; i < size; i++) {
      vector.add("");
    }
    return register(vector);
  }

  public static void delete_VgStringVector(long handle) {
    release(handle);
  }

  public static long VgStringVector_size(long handle, VgStringVector self) {
    return strings(handle).size();
  }

  public static long VgStringVector_capacity(long handle, VgStringVector self) {
    return strings(handle).size();
  }

  public static void VgStringVector_reserve(long handle, VgStringVector self, long n) {
    strings(handle).ensureCapacity((int) n);
  }

  public static boolean VgStringVector_isEmpty(long handle, VgStringVector self) {
    return strings(handle).isEmpty();
  }

  public static void VgStringVector_clear(long handle, VgStringVector self) {
    strings(handle).clear();
  }

  public static void VgStringVector_add(long handle, VgStringVector self, String value) {
    strings(handle).add(value);
  }

  public static String VgStringVector_get(long handle, VgStringVector self, int index) {
    return strings(handle).get(index);
  }

  public static void VgStringVector_set(long handle, VgStringVector self, int index, String value) {
    strings(handle).set(index, value);
  }

  // VgStringPair
  public static long new_VgStringPair__SWIG_0() {
    return register(new String[] {"", ""});
  }

  public static long new_VgStringPair__SWIG_1(String first, String second) {
    return register(new String[] {first, second});
  }

  public static long new_VgStringPair__SWIG_2(long handle, VgStringPair other) {
    return register(pair(handle).clone());
  }

  public static void delete_VgStringPair(long handle) {
    release(handle);
  }

  public static String VgStringPair_first_get(long handle, VgStringPair self) {
    return pair(handle)[0];
  }

  public static void VgStringPair_first_set(long handle, VgStringPair self, String value) {
    pair(handle)[0] = value;
  }

  public static String VgStringPair_second_get(long handle, VgStringPair self) {
    return pair(handle)[1];
  }

  public static void VgStringPair_second_set(long handle, VgStringPair self, String value) {
    pair(handle)[1] = value;
  }

  // Markers: a text marker is the marker itself.
  public static long new_VgTextMarker() {
    return register(new StringBuilder());
  }

  public static long VgTextMarker_SWIGUpcast(long handle) {
    return handle;
  }

  public static long VgTextMarker_asTextMarker(long handle, VgTextMarker self) {
    return handle;
  }

  static void delete_VgMarker(long handle) {
    release(handle);
  }

  // Casts: the pointer itself when the object is of the asked kind, else 0.
  public static long castToVgSimpleGestureManipulator(long handle, VgManipulator manipulator) {
    return object(handle) instanceof Engine.GestureManipulator ? handle : 0;
  }

  public static long castToI3DModule(long handle, VgIModule module) {
    return kind(handle, "3D");
  }

  public static long castToIMapModule(long handle, VgIModule module) {
    return kind(handle, "Map");
  }

  public static long castToIRoutingModule(long handle, VgIModule module) {
    return kind(handle, "Routing");
  }

  public static long castToINavigationModule(long handle, VgIModule module) {
    return kind(handle, "Navigation");
  }

  public static long castToIconMarkerDescriptor(long handle, VgMarkerDescriptor descriptor) {
    return object(handle) instanceof Engine.IconDescriptor ? handle : 0;
  }

  public static long castToTextMarkerDescriptor(long handle, VgMarkerDescriptor descriptor) {
    return object(handle) instanceof Engine.TextDescriptor ? handle : 0;
  }

  private static long kind(long handle, String name) {
    Object object = object(handle);
    return object instanceof Engine.Module && ((Engine.Module) object).name.equals(name) ? handle : 0;
  }
}
