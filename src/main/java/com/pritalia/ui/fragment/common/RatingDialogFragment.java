/*
 * Rating dialog for a restaurant or a film, configured from arguments: object id, type, starting
 * note, already-voted flag and optional film. onCreateDialog reads the arguments into fields and
 * builds the view. onStart then rewires the buttons, because they exist only once the dialog is
 * showing. When the item was already voted on, the dialog just shows a message. Otherwise the
 * positive button logs an analytics event, sends the vote and shows a progress bar until the vote
 * callback sets the result text.
 */
package com.pritalia.ui.fragment.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.Datas;
import com.pritalia.datas.bean.Film;
import com.pritalia.datas.bean.Restaurants;
import com.pritalia.datas.bean.Vote;
import com.pritalia.datas.callback.DataCallback;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.component.RatingWidgetBig;

public class RatingDialogFragment extends DialogFragment
{

    /**
     * These fields are filled in onCreateDialog and read later by onStart and the click callbacks,
     * so that order matters.
     */
    private String idObject;
    private double note;
    private String type;
    private boolean voted;
    private RatingWidgetBig widget;
    private ProgressBar progBar;
    private TextView text;
    private Film _film;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        super.onCreateDialog(savedInstanceState);
        idObject = getArguments().getString("OBJECT_ID_KEY");
        type = getArguments().getString("TYPE_KEY");
        note = getArguments().getDouble("NOTE_KEY");
        voted = getArguments().getBoolean("VOTED_KEY");
        _film = (Film) getArguments().getSerializable("MOVIE_KEY");

        int resTitle;

        // Any type other than "restaurant", including null, gets the film title.
        if ("restaurant".equals(type))
            resTitle = R.string.vote_restaurant_popin_label;
        else resTitle = R.string.vote_film_popin_label;


        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ViewGroup layout = (ViewGroup) View.inflate(getActivity(), R.layout.vote_dialog, null);
        widget = (RatingWidgetBig) layout.findViewById(R.id.ratingWidget);
        progBar = (ProgressBar) layout.findViewById(R.id.progressBar);

        text = (TextView) layout.findViewById(R.id.textView);
        // Same text-colour choice by API level as the schedule dialog: white below 11, black
        // otherwise.
        if(android.os.Build.VERSION.SDK_INT < 11)
        {
            text.setTextColor(Color.WHITE);
        }
        else text.setTextColor(Color.BLACK);
        widget.setNote(note);
        builder.setView(layout);
        // Null listener for now; onStart replaces the button's own click handler, so a vote click
        // does not auto-dismiss the dialog.
        builder.setPositiveButton(getString(R.string.vote_popin_ok), null);
        builder.setNegativeButton(getString(R.string.vote_popin_annuler), null);
        // The title string takes the restaurant or film label chosen above as its format argument.
        builder.setTitle(getString(R.string.vote_debut_popin_label, getString(resTitle)));

        return builder.create();

    }

    @Override
    public void onStart()
    {
        super.onStart();

        // getDialog() is null when the fragment is not shown as a dialog, in which case nothing is
        // wired.
        final AlertDialog d = (AlertDialog) getDialog();

        if (d != null)
        {
            // Already voted: hides the stars, shows the already-voted message and leaves a single
            // "OK" button.
            if (voted)
            {
                widget.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
                text.setText(getString(R.string.vote_retour_message_dejaVote));
                d.getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.GONE);
                d.getButton(Dialog.BUTTON_NEGATIVE).setText("OK");
            }
            else
            {
                Button positiveButton = (Button) d.getButton(Dialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Hiding the positive button after the first click allows only one vote
                        // per dialog showing.
                        d.getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.GONE);
                        d.getButton(Dialog.BUTTON_NEGATIVE).setText("OK");
                        if ("restaurant".equals(type))
                        {
                            ((ContainerActivity) getActivity()).getRestaurantsList(new DataCallback<Restaurants>()
                            {
                                @Override
                                public void dataLoaded(Restaurants data)
                                {
                                    // Integer.valueOf throws NumberFormatException if idObject is
                                    // not a decimal integer; the event is logged only when the
                                    // restaurant is found in the loaded list.
                                    if (data != null && data.getRestaurants() != null && data.getRestaurants().containsKey(Integer.valueOf(idObject)))
                                    {
                                        // Logs the first category's name, or "N/A" when the
                                        // restaurant has no categories.
                                        if (data.getRestaurants().get(Integer.valueOf(idObject)).getCategories() != null && data.getRestaurants().get(Integer.valueOf(idObject)).getCategories().size() > 0)
                                        {
                                            Utils.logEvent(getActivity(), "Click / Vote", "Vote", String.valueOf(widget.getNote()),
                                                    "Name", data.getRestaurants().get(Integer.valueOf(idObject)).getName(),
                                                    "Category", data.getRestaurants().get(Integer.valueOf(idObject)).getCategories().get(0).getName());
                                        }
                                        else
                                        {
                                            Utils.logEvent(getActivity(), "Click / Vote", "Vote", String.valueOf(widget.getNote()),
                                                    "Name", data.getRestaurants().get(Integer.valueOf(idObject)).getName(),
                                                    "Category", "N/A");
                                        }
                                    }
                                }
                            }, false);
                        }
                        else
                        {
                            // For films, the event is logged only when a Film was passed in the
                            // arguments.
                            if(_film != null)
                                Utils.logEvent(getActivity(), "Click / Vote", "Vote", String.valueOf(widget.getNote()),
                                        "Name", _film.getTitle(),
                                        "Category", _film.getCategory());
                        }
                        // The vote is sent right away, independent of the restaurant lookup above,
                        // with the current widget note as a string (for example "4.0").
                        Datas.getInstance().sendVote(getActivity(), idObject, type, String.valueOf(widget.getNote()), new DataCallback<Vote>()
                        {
                            @Override
                            public void dataLoaded(Vote data)
                            {
                                // Skips UI updates when the fragment is no longer attached by the
                                // time the response arrives.
                                if (getActivity() != null)
                                {
                                    progBar.setVisibility(View.INVISIBLE);
                                    text.setVisibility(View.VISIBLE);


                                    // Only code 200 counts as success; every other code shows the
                                    // already-voted message.
                                    if (data.getCode() == 200)
                                    {
                                        text.setText(getString(R.string.vote_retour_message_200));

                                    }
                                    else
                                    {
                                        text.setText(getString(R.string.vote_retour_message_dejaVote));
                                    }
                                }

                            }
                        });

                        // Swaps the stars for the progress bar while the vote is pending;
                        // dataLoaded hides the bar again.
                        widget.setVisibility(View.INVISIBLE);
                        progBar.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}
