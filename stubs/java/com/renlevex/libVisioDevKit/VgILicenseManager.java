/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): its version. */
package com.renlevex.libVisioDevKit;

public class VgILicenseManager {

  public String getVersion() {
    return "stand-in";
  }
}
