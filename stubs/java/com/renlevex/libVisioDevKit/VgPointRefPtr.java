/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): a point marker on the map. */
package com.renlevex.libVisioDevKit;

public class VgPointRefPtr {
}
