/*
 * Renders one restaurant row in a generic list: the constructor inflates the layout and looks up
 * the title, level, logo and rating views once, and bind refills all four from a RestaurantSummary
 * each time the row is shown or reused.
 */
package com.pritalia.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalia.R;
import com.pritalia.Utils;
import com.pritalia.datas.bean.RestaurantSummary;
import com.pritalia.ui.common.genericlistadapter.generic.GenericListElementView;

/**
 * Restaurant view item in list
 * 
 * 
 */
public class RestaurantSummaryItemView extends LinearLayout implements GenericListElementView<RestaurantSummary> {

	/** Title text view */
	private TextView _txtTitle = null;
	/** Level text view */
	private TextView _txtLevel = null;
	/** Logo asynchronous image view */
	private AsyncImageView _iv = null;
	/** The rating widget */
	private RatingWidget _rater = null;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context
	 */
	public RestaurantSummaryItemView(Context context) {
		super(context);
		inflate(context, R.layout.restaurantsummary_item, this);
		
		_txtTitle = (TextView) findViewById(R.id.resto_item_txtTitle);
		_txtLevel = (TextView) findViewById(R.id.resto_item_txtLevel);
		_iv = (AsyncImageView) findViewById(R.id.resto_item_iv);
		_rater = (RatingWidget) findViewById(R.id.resto_item_ratingWidget);
	}

	@Override
	public void bind(RestaurantSummary bean, int position, int selectedPosition) {
		_txtTitle.setText(bean.getName());
		
		final String txtNiveauZone = Utils.getLevelAndZoneLabel(getContext(), bean.getLevel(), bean.getArea());
		// An empty level/zone label clears the text view.
		if(!TextUtils.isEmpty(txtNiveauZone)) {
			_txtLevel.setText(txtNiveauZone);
		} else {
			_txtLevel.setText("");
		}
		
		// Null logos pass null explicitly so the reused image view is reset instead of keeping the
		// previous restaurant's logo.
		if (bean.getLogos() != null) {
			_iv.setImgUrl(bean.getLogos());
		} else {
			_iv.setImgUrl(null);
		}
		
		// Set on every bind, like the other fields, so a reused row never keeps a previous
		// restaurant's rating.
		_rater.setNote(bean.getNoteVote());
	}
}
