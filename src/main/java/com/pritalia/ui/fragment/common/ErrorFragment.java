/*
 * Shows the loading-error layout; its retry button asks the hosting activity to reload the current
 * screen.
 */
package com.pritalia.ui.fragment.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;

/**
 * Message d'erreur de chargement affiché par-dessus l'écran courant ; « Réessayer » recharge
 * l'écran.
 */
public class ErrorFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_error, container, false);
		// The cast means this fragment must be hosted by a ContainerActivity, otherwise a tap on
		// retry throws ClassCastException.
		view.findViewById(R.id.error_retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ContainerActivity) getActivity()).reloadCurrentFragment();
			}
		});
		return view;
	}
}
