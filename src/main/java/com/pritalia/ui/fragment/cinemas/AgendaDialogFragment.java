/*
 * Shows a confirmation dialog for one screening time of a film and, on confirm, sends a
 * calendar-event edit intent to whichever app handles it. The film and the time arrive as
 * serializable arguments under "MOVIE_KEY" and "SCHEDULE_KEY". The message shows the time as HH:mm
 * in the app locale.
 */
package com.pritalia.ui.fragment.cinemas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.bean.Film;
import com.pritalia.ui.utils.HoraireUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AgendaDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		
		final Film film = (Film) getArguments().getSerializable("MOVIE_KEY");
		final Date selectedDate = (Date) getArguments().getSerializable("SCHEDULE_KEY");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(getString(R.string.cinema_film_detail_calendrier_ajout_valider), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				// The event starts at the selected screening's epoch milliseconds, and the
				// location joins the app name with two address strings.
				intent.putExtra("beginTime", selectedDate.getTime());
				intent.putExtra("allDay", false);
				intent.putExtra("eventLocation", getActivity().getString(R.string.app_name) + ", " + getActivity().getString(R.string.conf_centre_adresse1) + " " + getActivity().getString(R.string.conf_centre_adresse2));
				try {
					// The duration is read as minutes: "90" puts the end 90*60*1000 = 5,400,000 ms
					// after the start. A non-numeric or null duration throws
					// NumberFormatException, so endTime is simply left out and the calendar app
					// picks its own end.
					intent.putExtra("endTime", selectedDate.getTime()+Long.parseLong(film.getDuration())*60*1000);
				} catch (NumberFormatException e) {}
				intent.putExtra("title", film.getTitle());
				startActivity(intent);
			}
		});
		SimpleDateFormat _form = new SimpleDateFormat("HH:mm", HoraireUtils.getAppLocale());

		// The message is a TextView built in code rather than set through setMessage, so its size,
		// padding and colour are set here.
		TextView txt = new TextView(getActivity());
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txt.setPadding(5, 0, 5, 0);
		txt.setText(String.format(getString(R.string.cinema_film_detail_calendrier_ajout_titre_message), _form.format(selectedDate)));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            txt.setTextColor(Color.WHITE);
        } else {
            txt.setTextColor(Color.BLACK);
        }
		builder.setView(txt);
		// A null listener makes the cancel button only dismiss the dialog.
		builder.setNegativeButton(getString(R.string.vote_popin_annuler), null);
		builder.setTitle(getString((R.string.cinema_film_detail_scheduleagendaTitle)));

		return builder.create();
	}
}
