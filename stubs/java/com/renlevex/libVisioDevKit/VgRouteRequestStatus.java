/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): how a route request ended. */
package com.renlevex.libVisioDevKit;

public enum VgRouteRequestStatus {
  eSuccess, eFailed
}
