/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): a camera viewpoint; its position is the camera's, and may be changed in place. */
package com.renlevex.libVisioDevKit;

public class VgIViewPoint {

  private final VgPosition position;

  public VgIViewPoint(VgPosition position) {
    this.position = position;
  }

  public VgPosition getMPosition() {
    return position;
  }
}
