/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): a floor of the map. */
package com.renlevex.libVisioDevKit;

public class VgILayer {

  private final String name;

  VgILayer(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
