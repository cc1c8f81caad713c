package com.pritalia.ui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.pritalia.R;

import java.util.List;

/**
 * A spinner class to handle multiple choice
 *
 */
public class MultiSpinner extends Spinner {
   	/**
   	 * Local copy of the items
   	 */
	private List<String> items;
	/**
	 * Local copy of the default item text
	 */
	private String defaultText;
	/**
	 * Local copy of the listener
	 */
	private MultiSpinnerListener listener;
	/**
	 * Internal adapter
	 */
	ArrayAdapter<String> adapter;
	/**
	 * Internal array of selected items
	 */
	private boolean[] selected;

	/**
	 * Constructor
	 * @param context The context
	 **/
	public MultiSpinner(Context context) {
		super(context);
	}

	/**
	 * Constructor
	 * @param context The context
	 * @param attrs The attribute set
	 */
	public MultiSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor
	 * @param context The context
	 * @param attrs The attribute set
	 * @param defStyle The default style
	 */
	public MultiSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean performClick() {
		boolean isClickAlowed = false;

		// No dialog is shown until setItems has given items. The click then returns false, meaning
		// it was not handled.
		if (items != null) {
			isClickAlowed = true;
			// The dialog edits `selected` in place as boxes are ticked, so this copy keeps the
			// state from before opening. Cancelling puts it back; with no array yet it restores
			// null.
			final boolean[] selectedSaved = (selected != null) ? selected.clone() : null;
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(getContext().getString(R.string.timeline_filter_label));
			builder.setMultiChoiceItems( 
				items.toArray(new CharSequence[items.size()]), 
				selected,
				new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Index 0 is the "all" entry and cannot stay ticked alongside the others.
						// Ticking it unticks every other item, and ticking any other item unticks
						// it. The list view is updated too, so what is drawn matches `selected`.
						if (isChecked){ 
							if (which == 0){	/* "tous les commerces" sélectionné => désélectionne les autres items */
								for (int i = 1; i < selected.length; i++) {
							    	selected[i] = false;
							    	((AlertDialog) dialog).getListView().setItemChecked(i, false);
							    }
							} else {
								selected[0] = false;
								/* "tous les commerces" dé-sélectionné */
								((AlertDialog) dialog).getListView().setItemChecked(0, false);	
							}
							selected[which] = true;
						} else {
							selected[which] = false;
						}
					}
				}
			);

			builder.create();
			
			builder.setPositiveButton(getContext().getString(R.string.actus_valider), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The spinner always holds a one-entry adapter, so it shows a single summary
					// label rather than the items themselves.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
						R.layout.spinnertext,
						new String[] { getDisplayedValue() });
					setAdapter(adapter);
					if (listener != null) {
						listener.onItemsSelected(selected);
					}
				}
			});

			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					selected = selectedSaved;  /* dialogue fermé => restocke l'état avant l'ouverture du dialogue */
				}
			});			 
			builder.show();
		}
		return isClickAlowed;
	}

	/**
	 * Get the text to display inside the spinner
	 * @return the text to display
	 */
	private String getDisplayedValue() {
		// Requires `selected` to be non-empty and to line up with `items`. A ticked index 0 wins
		// whatever the count. For example {false,true,true} gives the "several" text, and
		// {false,false,true} gives items.get(2).
		String spinnerText = "";
		int cptSelected = 0;
		boolean allSelected = selected[0];
		int i;
	    for (i = 0; i < selected.length; i++) {
            if(selected[i]){
            	cptSelected++;
            }
        }
	    
        if (allSelected){
            spinnerText = items.get(0);
        } else if (!allSelected && cptSelected > 1) {
    		spinnerText = this.getContext().getString(R.string.timeline_filter_several);
        } else if (!allSelected && cptSelected == 1) {
        	for (i = 1; i < selected.length; i++) {
            	if (selected[i]){
            		spinnerText = items.get(i);
            		break;
            	}
            }
        } else { //no item checked default text tous les commerces
        	spinnerText = items.get(0);
        	// Nothing was ticked, so index 0 is ticked again here and the stored state matches the
        	// "all" label shown.
        	selected[0] = true;
        }
        return spinnerText.toUpperCase();
	}

	/**
	 * The listener interface for receiving multiSpinner events.
	 */
	public interface MultiSpinnerListener {
		/**
		 * Items selected method
		 * @param selected The selected array
		 */
		public void onItemsSelected(boolean[] selected);
	}
	
	/** 
	 * MultiSpinner items setter (validates parameters)
	 * @param items the items
	 * @param selectedTmp the selected array
	 * @param listener the listener
	 */
	public void setItems(List<String> items, boolean[] selectedTmp, MultiSpinnerListener listener) {
		// A null listener keeps the one already set, which updateItems relies on.
		if (listener != null){
			this.listener = listener;
		}
		
		// Lists are compared by their joined text, so ["ab","c"] and ["a","bc"] count as equal. An
		// equal list leaves the selection and adapter untouched.
		if ( items != null && !listToString(items).equals(listToString(this.items))){
			this.items = items;
			this.selected = selectedTmp;
			
			/* all text at the start of the list */ 
			if(this.selected == null){
				// Without a given selection, only the "all" entry starts ticked.
				this.selected = new boolean[items.size()]; // gère le cas ou selected est initialement null
				for (int i = 0; i < this.selected.length; i++) {
					this.selected[i] = false; // initialise tous les éléments de la liste à décoché
				}
				if(this.selected.length > 0) {
					this.selected[0] = true;  /* initialise la 1ere sélection à tous les commerces */
				}
			}
			defaultText = getDisplayedValue();
			
			adapter = new ArrayAdapter<String>(getContext(), R.layout.spinnertext, new String[] { defaultText });
			setAdapter(adapter);
		}
	}
	
	/**
	 * Concatenate a list of strings into one string
	 * @param list the list to convert
	 * @return the converted string
	 */
	private String listToString(List<String> list) {
		String returnString =  "";
		if (list == null) {
			returnString = "";
		} else {
			for (String curString : list) {
				returnString += curString;				
			}
		}	
		return returnString;
	}
	
	/** 
	 * MultiSpinner items setter keeping the current selection and listener
	 * @param items the items
	 */
	public void updateItems(List<String> items) {
		if (items != null) {
			setItems(items, (this.selected != null && this.selected.length == items.size()) ? this.selected : null, null);
		}		
	}
	
	/**
	 * Get the selected array
	 * @return the selected items array
	 */
	public boolean[] getSelected() {
		return selected;
	}
}
