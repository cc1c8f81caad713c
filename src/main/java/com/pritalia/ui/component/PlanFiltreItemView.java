/*
 * Shows the name of one entry in the plan filter list; bind accepts any object and picks the name
 * getter by its runtime type.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.datas.bean.BoutiqueSummary;
import com.pritalia.datas.bean.Service;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

/**
 * Plan filter view item in list, showing a shop or service name
 * 
 * 
 */
public class PlanFiltreItemView extends LinearLayout implements GenericListElementView<Object> {

	/** Title text view */
	private TextView _txtTitle = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context
	 */
	public PlanFiltreItemView(Context context) {
		super(context);
		inflate(context, R.layout.plan_filtre_item, this);

		_txtTitle = ((TextView) findViewById(R.id.plan_filtre_item_label));
	}

	@Override
	public void bind(Object obj, int position, int selectedPosition) {
		// Any object that is neither a BoutiqueSummary nor a Service keeps this empty title, so a
		// reused row shows blank rather than its previous label.
		String title = "";

		if (obj instanceof BoutiqueSummary) {
			title = ((BoutiqueSummary) obj).getName();
		} else if (obj instanceof Service) {
			title = ((Service) obj).getName();
		}

		_txtTitle.setText(title);
	}
}
