/*
 * Lets the user toggle which of a city's transport networks are in a mode filter. It edits in
 * place the two sets it receives: each button click adds or removes a mode id and its network name
 * together. Buttons are built only for networks with a matching pictogram drawable and are laid
 * out four to a row. A button's selected state mirrors whether its mode id is in the set. On OK,
 * both sets go to the activity's current fragment through filterForModes.
 */
package com.pritalia.ui.fragment.urban;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;

import fr.fendelio.android.v2.datas.city.City;
import fr.fendelio.android.v2.datas.city.TransportNetwork;

import java.util.Set;

public class FilterDialogFragment extends DialogFragment {

	private City city;

	/**
	 * Mode ids in the filter, owned by the caller and changed directly by button clicks.
	 */
	private Set<String> filterModes;

	/**
	 * Network names kept in step with filterModes, one added or removed with each mode id.
	 */
	private Set<String> filterModesNames;

	private ProgressBar progBar;

	/**
	 * Used when the system re-creates the fragment; the fields stay null, which onCreate handles.
	 */
	public FilterDialogFragment() {
	}

	public FilterDialogFragment(City city, Set<String> filterModes,
			Set<String> filterModesNames) {
		this.city = city;

		this.filterModes = filterModes;

		this.filterModesNames = filterModesNames;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system, the app starts again on a new screen: with no city to filter,
		// the dialog closes.
		if (city == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The superclass dialog is not used; the builder's dialog is returned instead.
		super.onCreateDialog(savedInstanceState);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		ViewGroup v = (ViewGroup) View.inflate(getActivity(),
				R.layout.urban_dialog_filter, null);

		progBar = (ProgressBar) v
				.findViewById(R.id.progressBar);

		LinearLayout grid = (LinearLayout) v
				.findViewById(R.id.filterModesGrid);
		
		grid.removeAllViews();

		int idx = 0;
		LinearLayout currentLayout = null;

		for (final TransportNetwork ntk : city.getNetworks()) {
			boolean white = false;
			// Before Honeycomb, the white pictogram variants and white button text are used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				white = true;
			}

			// For a shortcut such as "tram", this asks for up_transport_tram_carre, or
			// up_transport_tram_white_carre on old versions.
			int pictoId = getResources().getIdentifier("up_transport_" + ntk.getShortcut()
		               + (white ? "_white" : "") +  "_carre", "drawable", getActivity().getPackageName());
		
			// A network with no drawable gets no button and does not advance idx, so rows count
			// only the buttons shown.
			if (pictoId != 0) {
				// A new row starts at idx 0, 4, 8 and so on: five shown networks give one row of
				// four and a row of one.
				if ((idx % 4) == 0) {
					currentLayout = new LinearLayout(getActivity());
					currentLayout.setOrientation(LinearLayout.HORIZONTAL);
					currentLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					grid.addView(currentLayout);
				}
				idx++;
				
				final Button b = new Button(getActivity());
	
				// Each button is 70dp square and has weight 1 within its row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 70, getResources()
										.getDisplayMetrics()),
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 70, getResources()
										.getDisplayMetrics()), 1f);
				params.setMargins(0, 15, 0, 5);
				b.setLayoutParams(params);
				b.setText(ntk.getName());
				b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				if (white) {
					b.setTextColor(Color.WHITE);
				}
				b.setBackgroundResource(R.drawable.btn_filtermode_selector);
				b.setGravity(Gravity.CENTER);
				
				b.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(pictoId), null, null);
	
				setButtonState(b, ntk.getModeId());
	
				currentLayout.addView(b);
	
	
				b.setOnClickListener(new android.view.View.OnClickListener() {
	
					public void onClick(View v) {
						String modeId = ntk.getModeId();
						// Adds or removes the id and the name together, then redraws the button
						// from the updated set.
						if (filterModes.contains(modeId)) {
							filterModes.remove(modeId);
							filterModesNames.remove(ntk.getName());
						} else {
							filterModes.add(modeId);
							filterModesNames.add(ntk.getName());
						}
						setButtonState(b, modeId);
					}
				});
			}
		}

		builder.setView(v);

		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				
				// The cast requires the current fragment to be an UrbanMapListFragment. Toggles
				// already changed the shared sets, so OK only asks that fragment to apply them.
				UrbanMapListFragment frag = (UrbanMapListFragment) ((ContainerActivity) getActivity())
				.getCurrentFragment();
				if (frag != null) {
					frag.filterForModes(filterModes, filterModesNames);
				}

			}
		});

		builder.setTitle(getString(R.string.urban_filtrer));

		Dialog d = builder.create();
		// Only touches outside the dialog are blocked from closing it; set changes made before any
		// close stay in the caller's sets.
		d.setCanceledOnTouchOutside(false);

		return d;
	}

	/**
	 * The selected flag drives btn_filtermode_selector, so the look tracks filterModes membership.
	 */
	private void setButtonState(Button b, String modeId) {
		if (filterModes.contains(modeId)) {
			b.setSelected(true);
		} else {
			b.setSelected(false);
		}
	}
}
