/* Stand-in for Google Maps: the support fragment that shows a GoogleMap. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

  private GoogleMap map;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    map = new GoogleMap(inflater.getContext());
    return map.getView();
  }

  /** Null until the fragment's view exists, as with the real map. */
  public GoogleMap getMap() {
    return map;
  }
}
