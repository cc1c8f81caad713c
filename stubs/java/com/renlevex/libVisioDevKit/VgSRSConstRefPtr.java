/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): a spatial reference system; null is the map's own. */
package com.renlevex.libVisioDevKit;

public class VgSRSConstRefPtr {

  private static final VgSRSConstRefPtr NULL = new VgSRSConstRefPtr();

  public static VgSRSConstRefPtr getNull() {
    return NULL;
  }
}
