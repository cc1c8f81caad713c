/* Stand-in for the VisioDevKit engine (the renderer is not rebuilt): a list of positions. */
package com.renlevex.libVisioDevKit;

import java.util.ArrayList;
import java.util.List;

public class VgPositionVector {

  final List<VgPosition> positions = new ArrayList<VgPosition>();

  public void add(VgPosition position) {
    positions.add(position);
  }

  public long size() {
    return positions.size();
  }

  public VgPosition get(int index) {
    return positions.get(index);
  }
}
