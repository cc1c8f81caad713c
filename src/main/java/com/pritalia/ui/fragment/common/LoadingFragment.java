/*
 * Shows the loading layout and nothing else; the view is inflated without attaching, since the
 * fragment manager adds it to the container.
 */
package com.pritalia.ui.fragment.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritalia.R;

/**
 * Indicateur de chargement affiché par-dessus l'écran courant.
 */
public class LoadingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_loading, container, false);
	}
}
