/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): converts positions between reference systems. The stand-in's maps are in longitude and
 * latitude already, so a conversion to the map's own system changes nothing. */
package com.renlevex.libVisioDevKit;

public class VgPositionToolbox {

  public boolean convert(VgPosition position, VgSRSConstRefPtr srs) {
    return position != null;
  }
}
