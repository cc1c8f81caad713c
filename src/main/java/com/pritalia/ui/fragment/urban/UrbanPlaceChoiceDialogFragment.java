/*
 * Shows a dialog that lists either the trip's origin places or its destination places as
 * full-width buttons, chosen by the origin flag given at construction. Tapping a place sends that
 * flag and the place's latitude and longitude to the UrbanItineraryFragment currently shown by the
 * ContainerActivity, then closes the dialog. The dialog field is set when the dialog is built, and
 * both the place buttons and the cancel button dismiss it through that field.
 */
package com.pritalia.ui.fragment.urban;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pritalia.R;
import com.pritalia.ui.activity.ContainerActivity;

import fr.fendelio.android.v2.datas.tripplanner.Place;
import fr.fendelio.android.v2.datas.tripplanner.TripPlannerInfo;

public class UrbanPlaceChoiceDialogFragment extends DialogFragment {

    private Dialog dialog;
    private TripPlannerInfo infos;
    private ProgressBar progBar;
    private boolean origin;

    public UrbanPlaceChoiceDialogFragment() {
    }

    /**
     * Both values live only in fields, not in arguments, so an instance the system re-creates
     * through the empty constructor has null infos and is closed in onCreate.
     */
    public UrbanPlaceChoiceDialogFragment(TripPlannerInfo infos, boolean origin) {
        this.infos = infos;
        this.origin = origin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system, the app starts again on a new screen: with no places to
        // offer, the dialog closes.
        if (infos == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        ViewGroup layout = (ViewGroup) View.inflate(getActivity(),R.layout.urban_itinerary_filter,null);
        progBar = (ProgressBar) layout.findViewById(R.id.progressBar);

        // Any views the layout already put in this container are cleared, so it holds only one
        // button per place.
        LinearLayout grid = (LinearLayout) layout.findViewById(R.id.filterModesGrid);
        grid.removeAllViews();

        // on ajoute les choix au grid
        for (final Place place : origin ? infos.getOrigins() : infos.getDestinations()) {

            // Below API level 11 the button text is forced to white; newer levels keep the
            // button's default text colour.
            boolean white = false;

            if(Build.VERSION.SDK_INT < 11){
                white = true;
            }

            final Button b = new Button(getActivity());
            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
            params.setMargins(0,15,0,5);
            b.setLayoutParams(params);
            b.setText(place.getAddress());
            b.setBackgroundResource(R.drawable.btn_ur_transport_mode_selector);

            if(white){
                b.setTextColor(Color.WHITE);
            }

            b.setGravity(Gravity.CENTER);
            grid.addView(b);

            b.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    UrbanItineraryFragment frag = ((UrbanItineraryFragment)((ContainerActivity) getActivity()).getCurrentFragment());
                    // When no current fragment is returned, the click does nothing and the dialog
                    // stays open.
                    if (frag != null) {
                        frag.placeChoiceDialogCallback(origin, place.getLat(), place.getLon());
                        dialog.dismiss();
                    }
                }
            });

        }
        builder.setView(layout);

        builder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The listener's own parameter shadows the field, which is why the fragment's
                // dialog is reached through the qualified reference.
                UrbanPlaceChoiceDialogFragment.this.dialog.dismiss();
            }
        });

        builder.setTitle(getString(origin ? R.string.urban_dialog_depart : R.string.urban_dialog_arrivee));
        dialog = builder.create();
        // Touching outside the dialog does not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
