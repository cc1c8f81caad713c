/*
 * Time picker that starts from the millisecond time in the OBJECT_DATE_KEY argument, or from the
 * creation time when the argument is missing. The chosen hour and minute go into the same
 * calendar, so its date is kept. The result is passed as the departure time to the activity's
 * current fragment.
 */
package com.pritalia.ui.fragment.urban;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.pritalia.ui.activity.ContainerActivity;

import java.util.Calendar;

public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    /**
     * Set to the current time when the fragment is built; shared by onCreateDialog and onTimeSet,
     * so the picked time keeps the date loaded from the argument.
     */
    final Calendar cal = Calendar.getInstance();
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    
		// -1 marks a missing argument; the fragment must have an arguments bundle.
		long timeArg = getArguments().getLong("OBJECT_DATE_KEY",-1);
		
		if (timeArg > -1) {
			cal.setTimeInMillis(timeArg);
		} 
		
	    int hour = cal.get(Calendar.HOUR_OF_DAY);
	    int minute = cal.get(Calendar.MINUTE);
	  
	    // Whether the clock shows 24 hours follows the device setting.
	    return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
	
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	    cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
	    cal.set(Calendar.MINUTE, minute);
	    
	    // The cast requires the current fragment to be an UrbanItineraryFragment.
	    UrbanItineraryFragment frag = (UrbanItineraryFragment)((ContainerActivity)getActivity()).getCurrentFragment();
	    if (frag != null) {
	    	frag.setDepartureTime(cal.getTime());
	    }
	}
}
