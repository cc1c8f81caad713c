/*
 * Shows a dialog where the user picks one of a film's show days and sees that day's times as
 * tappable rows. onCreateDialog reads the film and an optional list of current dates from the
 * arguments. It sorts the film's grouped day keys and feeds them to a spinner, preselecting the
 * day of the first current date. Each spinner selection refills the times container and pushes the
 * same list to the current FilmDetailFragment. Tapping a time opens AgendaDialogFragment with the
 * film and that time.
 */
package com.pritalia.ui.fragment.cinemas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.bean.Film;
import com.pritalia.datas.parser.FilmsParser;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.utils.HoraireUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ScheduleDialogFragment extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        super.onCreateDialog(savedInstanceState);
        // getArguments() must carry a Film under "MOVIE_KEY"; film.getRegroupedSchedules() is
        // dereferenced without a null check.
        final Film film = (Film) getArguments().getSerializable("MOVIE_KEY");
        // Unchecked cast; the value may be absent, and the null check below handles that.
        ArrayList<Date> currentDates = (ArrayList<Date>) getArguments().getSerializable("SCHEDULE_KEY");

        ViewGroup layout = (ViewGroup) View.inflate(getActivity(), R.layout.fragment_film_scheduledialog, null);

        // Uses white text below API level 11 and black text from 11 on.
        if(android.os.Build.VERSION.SDK_INT < 11)
        {
            ((TextView) layout.findViewById(R.id.textView)).setTextColor(Color.WHITE);
        }
        else ((TextView) layout.findViewById(R.id.textView)).setTextColor(Color.BLACK);

        final List<Date> days = new ArrayList<Date>();
        // Keys are days and values are that day's times; both the spinner and its listener read
        // through the same days list into this map.
        final HashMap<Date, ArrayList<Date>> schedulesMap = film.getRegroupedSchedules();
        for (Date d : schedulesMap.keySet())
            days.add(d);
        // Sorting fixes the spinner order, so position n in the spinner always means days.get(n).
        Collections.sort(days, new FilmsParser.DateComparator());

        //on recherche la date selectionné par defaut
        int index = 0;
        if (currentDates != null && !currentDates.isEmpty())
        {
            // indexOf relies on Date.equals, so it only matches if Film.getDay returns a Date
            // equal to one of the map keys; a miss yields -1, which is passed to setSelection.
            index = days.indexOf(Film.getDay(currentDates.get(0)));
        }

        //on affiche la liste des jours
        ((Spinner) layout.findViewById(R.id.dayspinner)).setAdapter(new MySpinnerAdapter(days));
        ((Spinner) layout.findViewById(R.id.dayspinner)).setSelection(index);

        final LinearLayout hscrollView = (LinearLayout) layout.findViewById(R.id.schedulesContainer);

        ((Spinner) layout.findViewById(R.id.dayspinner)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            // position indexes the sorted days list, so schedulesMap.get(days.get(position)) is
            // the chosen day's list of times.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                //on affiche la liste des schedules
                fillSchedulesListView(hscrollView, film, schedulesMap.get(days.get(position)));
                // Assumes the host is a ContainerActivity whose current fragment is a
                // FilmDetailFragment; anything else fails the cast.
                FilmDetailFragment frag = (FilmDetailFragment) ((ContainerActivity) getActivity()).getCurrentFragment();
                if (frag != null)
                {
                    frag.updateScheduleList(schedulesMap.get(days.get(position)));
                }
            }

            public void onNothingSelected(AdapterView<?> parent)
            { }

        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);
        // The button has a null listener, so pressing it only dismisses the dialog.
        builder.setNegativeButton(getString(R.string.cinema_film_detail_calendrier_ajout_valider), null);
        return builder.create();
    }

    /**
     * Affiche la liste des horraires pour la journée selectionnée
     *
     * @param hscrollView
     */
    private void fillSchedulesListView(LinearLayout hscrollView, final Film film, final List<Date> schedules)
    {
        // Removes the previous day's rows so that switching days replaces the times instead of
        // appending to them.
        hscrollView.removeAllViews();
        SimpleDateFormat form = new SimpleDateFormat("HH:mm", HoraireUtils.getAppLocale());

        View.OnClickListener scheduleListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tag holds the Date set on the row in the loop below.
                Date date = (Date) v.getTag();

                AgendaDialogFragment agendaFrag = new AgendaDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("MOVIE_KEY", film);
                bundle.putSerializable("SCHEDULE_KEY", date);
                agendaFrag.setArguments(bundle);
                agendaFrag.show(getFragmentManager(), "");

            }

        };

        // Builds one inflated row per time, formatted as HH:mm (for example 20:30), with the time
        // as its tag and a shared click listener.
        for (int i = 0; i < schedules.size(); i++)
        {
            ViewGroup sche = (ViewGroup) View.inflate(getActivity(), R.layout.film_schedule, null);
            sche.setTag(schedules.get(i));
            ((TextView) sche.findViewById(R.id.hourTxt)).setText(form.format(schedules.get(i)));
            sche.setOnClickListener(scheduleListener);

            hscrollView.addView(sche);
        }
    }

    /**
     * Returns the "today" or "tomorrow" string resource when those match; any other date is
     * formatted as weekday, two-digit day and month name in the app locale.
     */
    private static String getDayName(Context ctx, Date date)
    {
        String string;
        if (Utils.isToday(date))
        {
            string = ctx.getString(R.string.cinema_film_detail_aujourdhui);
        }
        else if (Utils.isTomorrow(date))
        {
            string = ctx.getString(R.string.cinema_film_detail_demain);
        }
        else
        {
            SimpleDateFormat format = new SimpleDateFormat("EEEE dd MMMM", HoraireUtils.getAppLocale());
            string = format.format(date);

        }
        return string;
    }

    /**
     * Interne à Spinner, jours de la semaine
     */
    public static class MySpinnerAdapter extends BaseAdapter implements SpinnerAdapter
    {
        /**
         * Holds the same sorted list that the dialog uses, so adapter positions line up with days
         * and schedulesMap.
         */
        private List<Date> _menuTitles = null;

        public MySpinnerAdapter(List<Date> ls)
        {
            _menuTitles = ls;
        }

        @Override
        public int getCount()
        {
            return _menuTitles.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the boxed position rather than the Date; callers look the day up through the
            // days list instead.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Creates a new TextView on every call and ignores convertView; the empty check guards
            // the get(position) call.
            TextView txtV = new TextView(parent.getContext());
            if (!_menuTitles.isEmpty())
            {
                txtV.setText(getDayName(parent.getContext(), _menuTitles.get(position)));
            }
            txtV.setTextColor(Color.BLACK);
            txtV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            return txtV;
        }

        /**
         * Same label as getView, with 20 px padding on every side for the drop-down rows.
         */
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            TextView txtV = new TextView(parent.getContext());
            if (!_menuTitles.isEmpty())
            {
                txtV.setText(getDayName(parent.getContext(), _menuTitles.get(position)));
            }
            txtV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            int padding = 20;
            txtV.setPadding(padding, padding, padding, padding);
            txtV.setTextColor(Color.BLACK);
            return txtV;
        }
    }

}
